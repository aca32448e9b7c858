/*
 * Drives the prayer screen through the Compose test rule on Robolectric, and checks the
 * calculation engine directly. The first test follows one session: it steps through days, opens
 * and closes the month table, switches the calculation method, then toggles prayer notifications.
 * It uses the shadow AlarmManager to read the scheduled alarm and to fire it, and the shadow
 * NotificationManager to see what was posted. The second test calls PrayerCalculationEngine
 * directly for a fixed date, so its checks do not depend on today.
 */
package com.example

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.semantics.SemanticsProperties
import com.example.data.model.PrayerName
import com.example.util.HijriCalendarUtil
import com.example.util.PrayerCalculationEngine
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Robolectric runner supplies the Android framework with shadows, so alarms can be read and
 * fired and notifications counted without a device.
 */
@RunWith(RobolectricTestRunner::class)
class PrayerTest {
    /**
     * An empty compose rule starts no activity of its own; each test launches the app, and the
     * rule then finds that composition.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Runs resetAppState before every test, so each test begins from the state that call sets.
     */
    @Before
    fun setUp() = resetAppState()

    /**
     * Joins every Text entry of the node's semantics with joinToString's default ", "; for a
     * single-text node, such as a prayer time, this is just the shown text.
     */
    private fun SemanticsNodeInteraction.text() =
        fetchSemanticsNode().config[SemanticsProperties.Text].joinToString { it.text }

    /**
     * Formats with the default locale, for example 2025-03-20 as "Thursday, 20 March 2025", which
     * the selected_date label must match exactly.
     */
    private fun dateText(date: LocalDate) = date.format(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy"))

    @Test
    fun daysMonthMethodAndNotificationThroughTheApp() {
        // use closes the launched app when the block ends, even if an assertion throws.
        rule.launchApp().use {
            rule.onNodeWithTag("nav_prayer").performClick()
            // Passing true to onAllNodes searches the unmerged tree; the test polls for up to 5
            // seconds because the times may appear after the first frame.
            rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag("time_Fajr"), true).fetchSemanticsNodes().isNotEmpty() }
            val today = LocalDate.now()
            val tomorrow = today.plusDays(1)
            rule.onNodeWithTag("selected_date").assertTextEquals(dateText(today))
            rule.onNodeWithText("Next").assertExists() // one prayer of today is always next
            rule.onNodeWithContentDescription("Previous Day").performClick()
            rule.onNodeWithTag("selected_date").assertTextEquals(dateText(today.minusDays(1)))
            // One step back and then two steps forward leave the net change at +1 day, so the
            // screen shows tomorrow.
            rule.onNodeWithContentDescription("Next Day").performClick()
            rule.onNodeWithContentDescription("Next Day").performClick()
            rule.onNodeWithTag("selected_date").assertTextEquals(dateText(tomorrow))
            rule.onNodeWithText(HijriCalendarUtil.getFormattedHijriDate(tomorrow)).assertExists()
            // On a day other than today, the test expects no prayer to be marked Next.
            rule.onNodeWithText("Next").assertDoesNotExist()

            // The month table lists the current month from its first day.
            rule.onNodeWithContentDescription("Monthly Schedule").performClick()
            // The month table's first row shows the 1st of this month, for example "Sat 1 Mar" in
            // March 2025.
            rule.onNodeWithText(today.withDayOfMonth(1).format(DateTimeFormatter.ofPattern("EEE d MMM"))).assertExists()
            rule.onNodeWithContentDescription("Close").performClick()
            rule.onNodeWithTag("month_list").assertDoesNotExist()

            // ISNA's 15 degree Fajr angle (MWL's is 18) moves tomorrow's Fajr later.
            val mwlFajr = rule.onNodeWithTag("time_Fajr", true).text()
            rule.onNodeWithContentDescription("Calculation Settings").performClick()
            // The ISNA option may be off screen in the settings, so it is scrolled into view
            // before the click.
            rule.onNodeWithText("ISNA").performScrollTo().performClick()
            rule.onNodeWithText("Done").performClick()
            // Waits until the Fajr text changes, which shows the schedule was recomputed with the
            // new method.
            rule.waitUntil(5_000) { rule.onNodeWithTag("time_Fajr", true).text() != mwlFajr }
            // prayers[0] is compared with the Fajr tag, so this passes only if the screen computes
            // tomorrow with these same coordinates and "ISNA".
            assertEquals(
                PrayerCalculationEngine.calculateSchedule(tomorrow, 21.4225, 39.8262, "ISNA").prayers[0].timeFormatted,
                rule.onNodeWithTag("time_Fajr", true).text()
            )

            // Turning Fajr off stores the flag only; turning Sunrise on schedules tomorrow's alarm.
            val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            // assertIsOff throws until the switch recomposes, so runCatching turns it into a
            // condition waitUntil can poll.
            rule.onNodeWithTag("notify_Fajr").performClick()
            rule.waitUntil(5_000) { runCatching { rule.onNodeWithTag("notify_Fajr").assertIsOff() }.isSuccess }
            rule.onNodeWithTag("notify_Sunrise").performClick()
            // waitForIdle inside the condition lets pending main-thread work run before the
            // shadow's alarm list is checked on each poll.
            rule.waitUntil(5_000) { rule.waitForIdle(); alarms.scheduledAlarms.isNotEmpty() }
            // single() fails if switching Fajr off also scheduled an alarm, or if more than one
            // alarm is queued.
            val alarm = alarms.scheduledAlarms.single()
            // prayers[1] is Sunrise, computed with the engine's default method. The expected
            // trigger is tomorrow at that time in the device zone, in epoch milliseconds.
            val sunrise = PrayerCalculationEngine.calculateSchedule(tomorrow, 21.4225, 39.8262).prayers[1].time
            assertEquals(LocalDateTime.of(tomorrow, sunrise).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), alarm.triggerAtMs)

            // Sunrise switched off again before its alarm goes off: the alarm posts nothing.
            rule.onNodeWithTag("notify_Sunrise").performClick()
            rule.waitUntil(5_000) { runCatching { rule.onNodeWithTag("notify_Sunrise").assertIsOff() }.isSuccess }
            // fireAlarm delivers the alarm's intent as though its time had come, although the
            // switch is now off.
            alarms.fireAlarm(alarm)
            rule.waitForIdle()
            val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            assertTrue(shadowOf(notifications).allNotifications.isEmpty())

            // Switched on, the alarm goes off: the manifest's receiver posts a notification naming the prayer.
            rule.onNodeWithTag("notify_Sunrise").performClick()
            rule.waitUntil(5_000) { rule.waitForIdle(); alarms.scheduledAlarms.isNotEmpty() }
            // Fires the alarm scheduled after Sunrise was switched back on.
            alarms.fireAlarm(alarms.scheduledAlarms.single())
            rule.waitForIdle()
            // The notification is posted on the "prayer_times" channel, so that channel must exist
            // once the alarm has run.
            assertNotNull(notifications.getNotificationChannel("prayer_times"))
            val posted = shadowOf(notifications).allNotifications.single()
            assertEquals("Sunrise time", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        }
    }

    /** Seconds from a to b on a 24-hour clock, whatever the device's zone does to the times. */
    private fun since(a: LocalTime, b: LocalTime) = Math.floorMod(b.toSecondOfDay() - a.toSecondOfDay(), 86_400)

    /**
     * Pure engine checks with no UI.
     */
    @Test
    fun hanafiAsrIsLaterAndMakkahIshaIs90MinutesAfterMaghrib() {
        // A fixed date keeps the computed times independent of the day the test runs.
        val date = LocalDate.of(2025, 3, 20)
        // associate maps each PrayerName to its time; if a name appeared twice, the later entry
        // would win.
        fun times(method: String, asr: String) = PrayerCalculationEngine.calculateSchedule(date, 33.5, 36.3, method, asr)
            .prayers.associate { it.name to it.time }
        val standard = times("MWL", "STANDARD")
        val hanafi = times("MWL", "HANAFI")
        val dhuhr = standard.getValue(PrayerName.DHUHR)
        // Both Asr times are measured as seconds after Dhuhr, so a wrap past midnight cannot skew
        // the difference; Hanafi must come more than 1800 s (30 minutes) later.
        assertTrue(since(dhuhr, hanafi.getValue(PrayerName.ASR)) - since(dhuhr, standard.getValue(PrayerName.ASR)) > 1800)
        val makkah = times("MAKKAH", "STANDARD")
        // Isha must fall 5400 s after Maghrib, within a tolerance of 1 second.
        assertEquals(90 * 60.0, since(makkah.getValue(PrayerName.MAGHRIB), makkah.getValue(PrayerName.ISHA)).toDouble(), 1.0)
    }
}
