/*
 * Three feature screens reached from More. The calendar test converts a Hijri date to Gregorian,
 * checks the result for an unparseable year, and converts a Gregorian date back. The Qibla test
 * adds a Robolectric rotation-vector sensor before launch and picks London. It then feeds two
 * sensor readings and reads the facing text and heading. The Ramadan test compares suhoor and
 * iftar with the engine's own Fajr and Maghrib, and toggles fast days to check the count.
 */
package com.example

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.example.data.model.PrayerName
import com.example.util.PrayerCalculationEngine
import java.time.LocalDate
import kotlin.math.sin
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorBuilder
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class CalendarQiblaRamadanTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Before fun setUp() = resetAppState()

    /** Hijri->Gregorian (with the view model's fallback for an unparseable year) and back. */
    @Test fun calendarConvertsBothWays() {
        rule.launchApp().use {
            rule.openFromMore("Hijri Calendar")
            val list = rule.onNodeWithTag("calendar_list")
            list.performScrollToNode(hasText("Convert to Gregorian"))
            rule.onNode(hasText("Hijri year")).performTextReplacement("1446")
            rule.onNode(hasText("Hijri month")).performTextReplacement("9")
            rule.onNode(hasText("Hijri day")).performTextReplacement("1")
            rule.onNodeWithText("Convert to Gregorian").performClick()
            // The interaction is kept and asserted again below; each assertion fetches the node
            // anew.
            val result = rule.onNodeWithTag("calendar_gregorian_result").assertTextEquals("1 MARCH 2025")
            rule.onNode(hasText("Hijri year")).performTextReplacement("1447")
            rule.onNodeWithText("Convert to Gregorian").performClick()
            // Only the year changed, so this is the same Hijri day a year later: 18 February 2026.
            result.assertTextEquals("18 FEBRUARY 2026")
            rule.onNode(hasText("Hijri year")).performTextReplacement("x")
            rule.onNodeWithText("Convert to Gregorian").performClick()
            // The unparseable year "x" gives the same date as 1446 did.
            result.assertTextEquals("1 MARCH 2025")

            list.performScrollToNode(hasText("Convert to Hijri"))
            // hasText matches the whole text and is case-sensitive by default, so "Day" does not
            // select the "Hijri day" field.
            rule.onNode(hasText("Day")).performTextReplacement("15")
            rule.onNode(hasText("Month")).performTextReplacement("3")
            rule.onNode(hasText("Year")).performTextReplacement("2025")
            rule.onNodeWithText("Convert to Hijri").performClick()
            rule.onNodeWithTag("calendar_hijri_result").assertTextEquals("2025-03-15 = 15 Ramadan 1446 AH")
        }
    }

    /** London's bearing, then a rotation-vector reading that faces it and one that does not. */
    @Test fun qiblaFacesBearingFromSensor() {
        // The sensor is added before launch, so it is present from the moment the screen starts.
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val rotation = SensorBuilder.newBuilder().setType(Sensor.TYPE_ROTATION_VECTOR).build()
        sensors.addSensor(rotation)
        rule.launchApp().use {
            rule.openFromMore("Qibla Compass")
            rule.onNodeWithText("Choose city").performScrollTo().performClick()
            rule.onNodeWithTag("qibla_cities").performScrollToNode(hasText("London"))
            rule.onNodeWithText("London").performClick()
            // Choosing a city completes asynchronously, hence the wait for the full place name.
            rule.waitUntil(5_000) { rule.onAllNodesWithText("London, United Kingdom").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("qibla_bearing").assertTextEquals("Qibla bearing: 119.0°")
            for ((deg, text) in listOf(119.0 to "You are facing the Qibla", 30.0 to "Turn until the arrow points up")) {
                // A flat device turned clockwise by deg from north: a rotation of -deg about z.
                val z = sin(Math.toRadians(-deg) / 2).toFloat()
                sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, floatArrayOf(0f, 0f, z)).build())
                rule.waitForIdle()
                rule.onNodeWithTag("qibla_facing").assertTextEquals(text)
                // Matched by substring, with the heading truncated to an integer: 119 and then 30.
                rule.onNode(hasText("Heading: ${deg.toInt()}°", substring = true)).assertExists()
            }
        }
    }

    /** Suhoor/iftar equal today's Fajr/Maghrib; two fasts marked and one unmarked count 1. */
    @Test fun ramadanTimesAndFastTracker() {
        // Computed by the same engine for today at 21.4225, 39.8262; the screen's two times must
        // equal these formatted values.
        val prayers = PrayerCalculationEngine.calculateSchedule(LocalDate.now(), 21.4225, 39.8262).prayers
        rule.launchApp().use {
            rule.openFromMore("Ramadan Hub")
            rule.onNodeWithTag("ramadan_suhoor").assertTextEquals(prayers.first { it.name == PrayerName.FAJR }.timeFormatted)
            rule.onNodeWithTag("ramadan_iftar").assertTextEquals(prayers.first { it.name == PrayerName.MAGHRIB }.timeFormatted)
            val list = rule.onNodeWithTag("ramadan_list")
            // Day 1 is tapped twice, so it toggles back off, while day 2 stays on: 1 of 30.
            for (day in listOf(1, 2, 1)) {
                // Scrolls before each click, since the list composes only items near the viewport.
                list.performScrollToNode(hasTestTag("fast_$day"))
                rule.onNodeWithTag("fast_$day").performClick()
            }
            list.performScrollToNode(hasTestTag("ramadan_count"))
            rule.onNodeWithTag("ramadan_count").assertTextEquals("Fasts completed: 1 / 30")
        }
    }
}
