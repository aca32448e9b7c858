/*
 * Shared helpers for the Robolectric UI tests. resetAppState serves as each test's setUp: it
 * clears the stores and the cached Application. launchApp starts MainActivity and blocks until
 * Home or onboarding is composed. openFromMore navigates the way a user does. resetAppState must
 * run before launchApp, because what it stores decides which first screen appears.
 */
package com.example

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.example.data.local.AppDatabase
import com.example.data.local.preferences.UserPreferencesRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Read on every access rather than cached, so each test gets the Application Robolectric made for
 * it.
 */
val app: Application get() = ApplicationProvider.getApplicationContext()

/**
 * The DataStore, the database and AndroidViewModelFactory's cached Application are process
 * singletons that outlive a test under Robolectric: forget the Application (else view models reach
 * an earlier test's system services), clear the stores, then store onboarding as done unless
 * [onboarded] is false.
 */
fun resetAppState(onboarded: Boolean = true) = runBlocking {
    // Sets the private static field to null through reflection, so the factory's next use takes
    // the current test's Application.
    AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    val prefs = UserPreferencesRepository(app)
    prefs.resetToDefaults()
    if (onboarded) prefs.setOnboardingCompleted(true)
    // Room does not allow clearAllTables on the main thread, hence the IO dispatcher.
    withContext(Dispatchers.IO) { AppDatabase.getInstance(app).clearAllTables() }
}

/**
 * Starts MainActivity as the launcher does and waits for its first screen, which MyImanApp shows
 * only once the stored preferences have loaded off the main thread.
 */
fun ComposeTestRule.launchApp(): ActivityScenario<MainActivity> =
    ActivityScenario.launch(MainActivity::class.java).also {
        // The main looper runs only while the rule idles, so each check idles it first.
        waitUntil(10_000) {
            waitForIdle()
            // Either tag ends the wait: whether onboarding is stored as done decides which screen
            // comes first.
            listOf("home_screen", "onboarding_screen").any { tag -> onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }
        }
    }

/** Opens a route the way a user does: the bottom bar's More, then the link titled [title]. */
fun ComposeTestRule.openFromMore(title: String) {
    onNodeWithTag("nav_more").performClick()
    // performScrollTo brings the link into view first, since More's list may not show it
    // initially.
    onNode(hasText(title)).performScrollTo().performClick()
    waitForIdle()
}
