/*
 * Drives the account screen end to end through the launched app. Each test starts from reset
 * stores, opens the screen from More and waits until IP detection has replaced its placeholder. It
 * then signs up, signs out, fails and then succeeds at signing in, and finally writes the profile
 * straight to the database to see the screen follow it. The private extensions on ComposeTestRule
 * fill the three form fields, scroll to and tap a button, and poll for text. Every step therefore
 * idles or waits before the next assertion reads the semantics tree.
 */
package com.example

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.example.util.IpAddressHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A tall screen, so More's LazyColumn composes the Account link that openFromMore scrolls to. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetAppState()

    /**
     * Matches by substring, so a shorter name is also satisfied by a longer one that starts with
     * it. That is why the final wait on the longer name is what proves the database change
     * arrived.
     */
    private fun ComposeTestRule.waitForText(text: String) =
        waitUntil(5_000) { onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun ComposeTestRule.enter(email: String, password: String, name: String = "") {
        onNode(hasText("Email")).performTextReplacement(email)
        onNode(hasText("Password")).performTextReplacement(password)
        // The name defaults to empty, so a sign-in call clears whatever name the sign-up left in
        // that field.
        onNode(hasText("Name (for sign up)")).performTextReplacement(name)
    }

    private fun ComposeTestRule.tap(label: String) {
        onNodeWithText(label).performScrollTo().performClick()
        waitForIdle()
    }

    /**
     * Sign up shows the stored profile; after sign out a wrong password is refused; the right one
     * shows the name again, which only the database holds (sign-in does not write it), and a later
     * change of the stored profile reaches the screen.
     */
    @Test
    fun signUpSignOutAndSignInThroughTheApp() {
        // The nanosecond suffix gives each run a fresh address, so sign-up never meets an account
        // left by an earlier run.
        val email = "amina${System.nanoTime()}@example.com"
        rule.launchApp().use {
            rule.openFromMore("Account & Cloud Sync")
            val start = System.currentTimeMillis()
            // Polls until no node shows the placeholder; the print only reports how long that
            // took.
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("Detected IP: Detecting...")).fetchSemanticsNodes().isEmpty() }
            println("IP detected in ${System.currentTimeMillis() - start} ms")

            rule.enter(email, "secret1", "Amina")
            rule.tap("Sign Up")
            rule.waitForText("Name: Amina")
            rule.onNodeWithText("Device: ${IpAddressHelper.getDeviceModel()}").assertExists()
            rule.onNodeWithText("Account created").assertExists()

            rule.tap("Sign Out")
            rule.onNodeWithText("Name: Amina").assertDoesNotExist()
            rule.enter(email, "wrong")
            rule.tap("Sign In")
            rule.waitForText("The password is invalid.")

            rule.enter(email, "secret1")
            rule.tap("Sign In")
            rule.waitForText("Name: Amina")
            rule.onNodeWithText("Signed in").assertExists()

            // The user must be signed in here, or the !! throws. The write targets
            // users/<uid>/displayName, and the wait below passes only if the screen observes that
            // node.
            val uid = FirebaseAuth.getInstance().currentUser!!.uid
            FirebaseDatabase.getInstance().getReference("users").child(uid).child("displayName").setValue("Amina K.")
            rule.waitForText("Name: Amina K.")
        }
    }
}
