/*
 * Drives the Quran reader through the Compose test rule on Robolectric. The first test covers
 * search by name and by number, a surah with no text, reading every ayah, adding and removing a
 * bookmark through both the reader and the Bookmarks tab, and switching between translation and
 * transliteration. The second test registers fake media for the first ayah's audio with
 * ShadowMediaPlayer, then advances the main looper so playback moves from buffering to playing,
 * and then stops it. The helpers poll the semantics tree because many changes arrive after a
 * stored write or a load.
 */
package com.example

import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import java.time.Duration
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Robolectric provides the Android classes, and ShadowMediaPlayer stands in for real audio
 * playback.
 */
@RunWith(RobolectricTestRunner::class)
class QuranReaderTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetAppState()

    /**
     * The expected translation of the first ayah; after the toggle, the test waits for this text
     * to disappear.
     */
    private val bismillah = "In the name of Allah, the All-Merciful, the Ever-Merciful."

    /**
     * performTextReplacement replaces the whole field, so each search starts from an empty query
     * rather than adding to the last one.
     */
    private fun ComposeTestRule.search(query: String) =
        onNodeWithTag("quran_search").performTextReplacement(query)

    /**
     * Clicking a surah, or a bookmark entry, opens the reader; the ayah list can appear after a
     * delay, so the helper polls for up to 5 seconds.
     */
    private fun ComposeTestRule.openSurah(name: String) {
        onNodeWithText(name).performClick()
        waitUntil(5_000) { onAllNodes(hasTestTag("ayah_list")).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * Bookmark and play state show only in the content description of a tagged icon, so the helper
     * waits until the tag and that description are on the same node.
     */
    private fun ComposeTestRule.waitFor(tag: String, description: String) = waitUntil(5_000) {
        onAllNodes(hasTestTag(tag) and hasContentDescription(description)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * Succeeds once no node in the merged tree has this exact text.
     */
    private fun ComposeTestRule.waitGone(text: String) = waitUntil(5_000) {
        onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()
    }

    @Test
    fun searchReadBookmarkAndToggleTranslation() {
        rule.launchApp().use {
            rule.onNodeWithTag("nav_quran").performClick()
            // "fatiha" matches by name, so Al-Baqarah is filtered out; "112" then matches by surah
            // number.
            rule.search("fatiha")
            rule.onNodeWithText("Al-Fatihah").assertExists()
            rule.onNodeWithText("Al-Baqarah").assertDoesNotExist()
            rule.search("112")
            rule.onNodeWithText("Al-Ikhlas").assertExists()
            rule.onNodeWithText("Al-Fatihah").assertDoesNotExist()

            // A surah without shipped text says so.
            rule.search("2")
            // The query "2" lists Al-Baqarah, which opens to the surah_not_shipped marker instead
            // of ayahs.
            rule.openSurah("Al-Baqarah")
            rule.onNodeWithTag("surah_not_shipped").assertExists()
            rule.onNodeWithTag("quran_back").performClick()

            rule.search("fatiha")
            rule.openSurah("Al-Fatihah")
            // Scrolling to each tag in turn proves ayah_1 through ayah_7 exist in the lazy list,
            // which composes only rows near the viewport.
            val list = rule.onNodeWithTag("ayah_list")
            (1..7).forEach { list.performScrollToNode(hasTestTag("ayah_$it")) }
            // Checked after scrolling to the 7th ayah, so a row after it would be composed and
            // found.
            rule.onNodeWithTag("ayah_8").assertDoesNotExist()

            // The list sits at its end, so it returns to ayah 1, whose row holds bookmark_1.
            list.performScrollToNode(hasTestTag("ayah_1"))
            rule.onNodeWithTag("bookmark_1").performClick()
            // The description switches to "Remove bookmark" once the bookmark is stored.
            rule.waitFor("bookmark_1", "Remove bookmark")
            rule.onNodeWithTag("quran_back").performClick()
            rule.onNodeWithText("Bookmarks").performClick()
            // A bookmark is listed as the surah name followed by surah:ayah.
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("Al-Fatihah 1:1")).fetchSemanticsNodes().isNotEmpty() }

            // Removing: open the bookmark's surah and tap the ayah's bookmark again.
            rule.openSurah("Al-Fatihah 1:1")
            rule.onNodeWithTag("bookmark_1").performClick()
            rule.waitFor("bookmark_1", "Bookmark")
            rule.onNodeWithTag("quran_back").performClick()
            // Back on Bookmarks, the entry must vanish, after which the empty-state text shows.
            rule.waitGone("Al-Fatihah 1:1")
            rule.onNodeWithText("No bookmarks yet").assertExists()

            // Returns to the surah list tab, since the Bookmarks tab is still selected.
            rule.onNodeWithText("Surahs").performClick()
            rule.openSurah("Al-Fatihah")
            rule.onNodeWithText(bismillah).assertExists()
            // After the toggle, the transliteration of the first ayah replaces its translation.
            rule.onNodeWithTag("toggle_translation").performClick()
            rule.waitGone(bismillah)
            rule.onNodeWithText("Bismillāhir-raḥmānir-raḥīm").assertExists()
        }
    }

    @Test
    fun ayahAudioBuffersPlaysAndStops() {
        // Registers the first ayah's audio source with a duration of 60,000 ms and a preparation
        // delay of 500 ms, so the shadow player finishes preparing only after 500 ms of looper
        // time.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("https://cdn.islamic.network/quran/audio/128/ar.alafasy/1.mp3"),
            ShadowMediaPlayer.MediaInfo(60_000, 500)
        )
        rule.launchApp().use {
            rule.onNodeWithTag("nav_quran").performClick()
            rule.search("fatiha")
            rule.openSurah("Al-Fatihah")
            rule.onNodeWithTag("play_1").performClick()
            // Checked right after the tap, before any looper time passes, while preparation is
            // still pending.
            rule.onNodeWithContentDescription("Buffering").assertExists()
            // Advancing the main looper by the 500 ms delay completes preparation, so playback can
            // start and the icon changes to Stop.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            rule.waitFor("play_1", "Stop")
            // A second tap on the playing ayah stops it, and the description returns to Play.
            rule.onNodeWithTag("play_1").performClick()
            rule.waitFor("play_1", "Play")
        }
    }
}
