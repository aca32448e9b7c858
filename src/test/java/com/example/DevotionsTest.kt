/*
 * Four devotional screens, each reached from More after a fresh launch with empty stores. The
 * tasbeeh test counts taps, resets, reads the history and today's total, and clears the history.
 * It also checks that unsaved counts are logged on Reset or on a preset change. The dua and hadith
 * tests bookmark an item, find it under Bookmarks and filter by search. The names test scrolls its
 * list to the last entry. waitForText and waitForTagCount poll for five seconds, because saved
 * logs and bookmarks reach the screen asynchronously.
 */
package com.example

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tasbeeh, Duas, Hadith and the 99 Names, each driven from the app's start. */
@RunWith(RobolectricTestRunner::class)
class DevotionsTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetAppState()

    /**
     * Matches the whole text, so "Today's total: 3" cannot pass for "Today's total: 33".
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Requires an exact count, so a duplicated log fails the wait rather than passing it.
     */
    private fun waitForTagCount(tag: String, count: Int) =
        rule.waitUntil(5_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().size == count }

    @Test
    fun tasbeehCountsResetsAndKeepsHistory() {
        rule.launchApp().use {
            rule.openFromMore("Tasbeeh Counter")
            repeat(5) { rule.onNodeWithTag("tasbeeh_tap").performClick() }
            rule.onNodeWithText("Reset").performScrollTo().performClick()
            // Reset saves the 5 taps as one log, so today's total becomes 5.
            waitForText("Today's total: 5")
            rule.onNodeWithTag("tasbeeh_history_button").performClick()
            waitForTagCount("tasbeeh_log", 1)
            rule.onNodeWithText("SubhanAllah: 5 / 33", substring = true).assertExists()
            rule.onNodeWithText("Clear").performClick()
            waitForText("No history yet")
            rule.onNodeWithText("Close").performClick()
            // Clearing the history also removes today's logs, so the total falls back to 0.
            waitForText("Today's total: 0")

            rule.onNodeWithText("Presets").performScrollTo().performClick()
            rule.onNodeWithText("SubhanAllah").performClick()
            repeat(33) { rule.onNodeWithTag("tasbeeh_tap").performClick() }
            // 33 taps reach the 33 target of the SubhanAllah preset.
            rule.onNodeWithText("33 / 33").assertExists()
            waitForText("Today's total: 33")
            rule.onNodeWithTag("tasbeeh_history_button").performClick()
            waitForTagCount("tasbeeh_log", 1)
            // The log appears without any Reset, so reaching the target saves the count on its
            // own.
            rule.onNodeWithText("SubhanAllah: 33 / 33", substring = true).assertExists()
            rule.onNodeWithText("Close").performClick()

            // Each tap counts once: the 34th is saved at Reset, and 5 more when another preset is chosen.
            rule.onNodeWithTag("tasbeeh_tap").performClick()
            rule.onNodeWithText("Reset").performScrollTo().performClick()
            waitForText("Today's total: 34")
            repeat(5) { rule.onNodeWithTag("tasbeeh_tap").performClick() }
            rule.onNodeWithText("Presets").performScrollTo().performClick()
            rule.onNodeWithText("Allahu Akbar").performClick()
            // 34 + 5 = 39: choosing a different preset saved the 5 pending taps.
            waitForText("Today's total: 39")
        }
    }

    @Test
    fun duaBookmarkAndSearch() {
        rule.launchApp().use {
            rule.openFromMore("Duas & Azkar")
            rule.onNodeWithText("Eating & Drinking").performClick()
            rule.onNodeWithText("Benefit: Prevents shaytan from sharing in the nourishment.").assertExists()
            // The tag carries the dua's id. The wait below polls until the icon's description
            // flips, because the bookmark reaches the screen through the database.
            rule.onNodeWithTag("dua_bookmark_eat_1").performClick()
            rule.waitUntil(5_000) {
                rule.onAllNodes(hasTestTag("dua_bookmark_eat_1") and hasContentDescription("Remove bookmark"))
                    .fetchSemanticsNodes().isNotEmpty()
            }
            rule.onNodeWithText("Bookmarks").performClick()
            rule.onNodeWithTag("bookmark_eat_1").assertExists()
            rule.onNodeWithText("Before Starting a Meal").assertExists()
            rule.onNodeWithText("Categories").performClick()
            // Tapping the same icon again removes the bookmark, so the Bookmarks tab becomes
            // empty.
            rule.onNodeWithTag("dua_bookmark_eat_1").performClick()
            rule.onNodeWithText("Bookmarks").performClick()
            waitForText("No bookmarks yet")

            rule.onNodeWithText("Categories").performClick()
            // The lower-case query still finds the capitalised title, so search ignores case.
            rule.onNodeWithTag("duas_search").performTextReplacement("istighfar")
            rule.onNodeWithText("Sayyid al-Istighfar (Chief of Prayers for Forgiveness)").assertExists()
            // The scroll fails unless the forgiveness dua's bookmark icon is in the filtered list.
            rule.onNodeWithTag("duas_list").performScrollToNode(hasTestTag("dua_bookmark_forg_1"))
            rule.onNodeWithText("Before Starting a Meal").assertDoesNotExist()
        }
    }

    @Test
    fun hadithCollectionSearchAndBookmark() {
        rule.launchApp().use {
            rule.openFromMore("Hadith Collections")
            rule.onNodeWithText("Hadith of the Day").assertExists()
            rule.onNodeWithTag("hadith_list").performScrollToNode(hasText("Sahih Muslim"))
            rule.onNodeWithText("Sahih Muslim").performClick()
            rule.onNodeWithText("Sahih Muslim #223").assertExists()
            rule.onNodeWithTag("hadith_search").performTextReplacement("charity")
            // The Tirmidhi item's bookmark is tapped right after this search, although Sahih
            // Muslim was chosen. So the search results are not limited to the chosen collection.
            rule.onNodeWithText("Sahih Muslim #223").assertDoesNotExist()
            rule.onNodeWithTag("hadith_bookmark_tirmidhi_1987").performClick()
            rule.onNodeWithText("Bookmarks").performClick()
            // Bookmarks load through the database, hence the wait.
            rule.waitUntil(5_000) { rule.onAllNodesWithTag("bookmark_tirmidhi_1987").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("Jami' at-Tirmidhi #1987").assertExists()
        }
    }

    @Test
    fun namesListEndsWithAsSaboor() {
        rule.launchApp().use {
            rule.openFromMore("99 Names of Allah")
            // Scrolling to entry 99 fails if the list does not reach it; its meaning is then
            // checked on the composed item.
            rule.onNodeWithTag("names_list").performScrollToNode(hasText("99. As-Saboor"))
            rule.onNodeWithText("The Most Patient").assertExists()
        }
    }
}
