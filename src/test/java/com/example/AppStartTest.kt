/*
 * Two start-up checks run through MainActivity under Robolectric. The first resets onboarding,
 * launches the app and prints every text in the unmerged semantics tree. It then draws the
 * activity's decor view into a bitmap and saves it as a PNG under target/screenshots. The second
 * opens the Zakat calculator from More and types cash amounts, scrolling to the totals and Nisab
 * notes they should produce. It then switches the Nisab standard, recreates the activity, and
 * checks that the field and the note survive.
 */
package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetAppState()

    /**
     * The README's start command: a first start, as after installing, prints the first screen's
     * text and saves a screenshot.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startShowsFirstScreen() {
        // Overrides the onboarded reset that setUp has just done, so this launch lands on
        // onboarding.
        resetAppState(onboarded = false)
        rule.launchApp().use { scenario ->
            rule.waitForIdle()
            rule.onNodeWithTag("onboarding_screen").assertIsDisplayed()
            // The unmerged tree keeps each Text node separate, and each node's Text property is a
            // list, hence the flatMap.
            val texts = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
            println("FIRST SCREEN:\n" + texts.joinToString("\n"))
            scenario.onActivity { activity ->
                // onRoot().captureToImage() times out under Robolectric; drawing the window works.
                val view = activity.window.decorView
                // NATIVE graphics mode gives real pixels; the view must already be laid out, since
                // createBitmap throws on a zero width or height.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The path is relative to the working directory, and mkdirs creates
                // target/screenshots when it is absent.
                val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
                out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("SCREENSHOT ${out.absolutePath}")
            }
        }
    }

    @Test
    fun zakatThroughTheApp() {
        rule.launchApp().use {
            rule.openFromMore("Zakat Calculator")
            val content = rule.onNodeWithTag("zakat_screen_content")
            val cash = hasText("Cash & Bank Balances ($)")
            content.performScrollToNode(cash)
            rule.onNode(cash).performTextReplacement("10000")
            // With 10000 in cash the due amount is 250.00, which is 2.5 percent of it.
            // performScrollToNode fails when no such node exists, so this scroll is itself the
            // assertion.
            content.performScrollToNode(hasText("$250.00"))

            content.performScrollToNode(cash)
            rule.onNode(cash).performTextReplacement("100")
            // 100 is below the $565 threshold, so the due amount drops to 0.00.
            content.performScrollToNode(hasText("$0.00"))
            rule.onNodeWithText("Your net wealth is currently below Nisab threshold ($565).").assertExists()

            content.performScrollToNode(hasText("Gold Standard (85g)"))
            rule.onNodeWithText("Gold Standard (85g)").performClick()
            // The gold standard changes only the threshold shown in the note; 100 is still below
            // it.
            rule.onNodeWithText("Your net wealth is currently below Nisab threshold ($6375).").assertExists()

            // A rotation builds the screen again around the same view model: the field shows the
            // amount that the totals still count.
            it.recreate()
            // The wait idles on each pass, because the recreated activity composes only while the
            // main looper is driven.
            rule.waitUntil(10_000) {
                rule.waitForIdle()
                rule.onAllNodesWithTag("zakat_screen_content").fetchSemanticsNodes().isNotEmpty()
            }
            content.performScrollToNode(cash)
            // After recreation the field still reads 100, the amount the totals and the note below
            // still reflect.
            rule.onNode(cash).assert(hasText("100"))
            content.performScrollToNode(hasText("Your net wealth is currently below Nisab threshold ($6375)."))
        }
    }
}
