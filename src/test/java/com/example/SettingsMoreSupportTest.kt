/*
 * Checks Settings and the More section end to end through the Compose test rule on Robolectric.
 * The prefs helper reads the stored UserPreferencesRepository values after idling, so the tests
 * can wait on stored state as well as on the screen. The theme test draws the real window into a
 * bitmap, in native graphics mode, and compares pixel colours with the theme's constants. The
 * other tests check that a notification switch in Settings is shared with the prayer screen, that
 * a reset returns the app to onboarding, and that the Learn and Support screens show content.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.data.repository.IslamicContentRepository
import com.example.ui.theme.AppPalette
import com.example.ui.theme.DarkDarkGreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Robolectric runs the activity; the theme test also needs native graphics to draw real pixels.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsMoreSupportTest {
    /**
     * The rule starts no activity; launchApp provides the scenario that colourAt draws.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Runs resetAppState before every test, so each test begins from the state that call sets.
     */
    @Before
    fun setUp() = resetAppState()

    /** The stored preferences, read after idling: a DataStore edit runs its transform on the main thread. */
    private val prefs
        get() = rule.waitForIdle().let { runBlocking { UserPreferencesRepository(app).userPreferencesFlow.first() } }

    /** Scrolls Settings to the node with [text] and returns it. */
    private fun setting(text: String) =
        rule.onNodeWithTag("settings_list").performScrollToNode(hasText(text)).let { rule.onNodeWithText(text) }

    /** The window's drawn colour just inside the right end of [node], at its middle height. */
    private fun ActivityScenario<MainActivity>.colourAt(node: SemanticsNodeInteraction): Int {
        // boundsInWindow is in window pixels, the same coordinates as the decor view's bitmap,
        // which covers the whole window.
        val bounds = node.fetchSemanticsNode().boundsInWindow
        // onActivity runs its block on the main thread and returns nothing, so the sampled colour
        // is passed out through this var.
        var colour = 0
        onActivity {
            val view = it.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // Draws the entire view hierarchy into the ARGB bitmap, so the sample shows what the
            // screen displays rather than a single composable's own colour.
            view.draw(Canvas(bitmap))
            // Samples 2 px inside the node's right edge at its vertical centre; a node whose right
            // edge is 1080.0 is sampled at x 1078.
            colour = bitmap.getPixel(bounds.right.toInt() - 2, bounds.center.y.toInt())
        }
        return colour
    }

    /**
     * Native graphics mode makes Canvas drawing produce real pixels, which colourAt needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun darkThemeAndPaletteRecolourTheScreen() {
        rule.launchApp().use { scenario ->
            rule.openFromMore("Settings")
            // Reads the bar's node once; colourAt fetches its bounds again on each call.
            val bar = rule.onNodeWithTag("settings_top_bar")
            // The expected colours come from the theme constants converted to ARGB ints, so they
            // compare directly with getPixel.
            val darkBackground = DarkDarkGreen.toArgb()
            val sapphireBar = AppPalette.SAPPHIRE.containerDark.toArgb()
            // Before the change, neither colour matches yet, so the equalities that follow show
            // the switch took effect.
            assertNotEquals(darkBackground, scenario.colourAt(setting("Theme")))
            assertNotEquals(sapphireBar, scenario.colourAt(bar))

            setting("Dark").performClick()
            setting("Royal Sapphire").performClick()
            // The bar takes the dark container colour of the chosen palette.
            rule.waitUntil(5_000) { scenario.colourAt(bar) == sapphireBar }
            // The Theme row is now drawn on the dark background colour.
            assertEquals(darkBackground, scenario.colourAt(setting("Theme")))
        }
    }

    @Test
    fun fajrOffInSettingsShowsOffOnPrayerScreen() {
        rule.launchApp().use {
            rule.openFromMore("Settings")
            // The switch may be far down the list, so it is scrolled into view by its tag.
            rule.onNodeWithTag("settings_list").performScrollToNode(hasTestTag("settings_notify_Fajr"))
            val fajr = rule.onNodeWithTag("settings_notify_Fajr")
            // After the reset, Fajr notifications start on; the click turns them off.
            fajr.assertIsOn().performClick()
            // Each poll reads prefs, which idles first, so the wait ends once the stored flag is
            // false.
            rule.waitUntil(5_000) { !prefs.notifyFajr }
            fajr.assertIsOff()
            rule.onNodeWithContentDescription("Back").performClick()
            // The prayer screen's own switch must reflect the flag stored from Settings.
            rule.onNodeWithTag("nav_prayer").performClick()
            rule.waitForIdle()
            rule.onNodeWithTag("notify_Fajr").assertIsOff()
        }
    }

    @Test
    fun resetToDefaultsLandsOnOnboarding() {
        rule.launchApp().use {
            rule.openFromMore("Settings")
            setting("Reset to defaults").performClick()
            // Waits first for the stored flag to clear, then for the onboarding screen to appear.
            rule.waitUntil(5_000) { !prefs.isOnboardingCompleted }
            rule.waitUntil(5_000) { rule.onAllNodesWithTag("onboarding_screen").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    @Test
    fun learnShowsItsTwoArticlesAndSupportThanks() {
        rule.launchApp().use {
            rule.onNodeWithTag("nav_more").performClick()
            rule.onNodeWithText("Learn").performScrollTo().performClick()
            // The Learn articles come from the repository, filtered by category, so their titles
            // and content are checked against that data.
            val learn = IslamicContentRepository.ALL_ARTICLES.filter { it.category == "Learn" }
            // Exactly two nodes carry the article tag.
            rule.onAllNodesWithTag("article").assertCountEquals(2)
            learn.forEach { rule.onNodeWithText(it.title).performScrollTo().assertIsDisplayed() }
            // Opens the second Learn article; the test then expects its full content to be
            // displayed.
            rule.onNodeWithText(learn[1].title).performClick()
            rule.onNodeWithText(learn[1].content).assertIsDisplayed()
            rule.onNodeWithText("Done").performClick()

            // A substring match lets the thanks sit inside a longer sentence.
            rule.openFromMore("Support MyIman")
            rule.onNodeWithText("Thank you", substring = true).assertIsDisplayed()
        }
    }
}
