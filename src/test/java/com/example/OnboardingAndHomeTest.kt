/*
 * Covers first start, onboarding and Home against stored preferences. CairoGeocoder is a
 * Robolectric shadow that answers every reverse lookup with Cairo; tests enable it through Config.
 * Each case starts un-onboarded and reads preferences through its own UserPreferencesRepository.
 * The wait helpers idle the main looper, because view-model writes and Home's countdown run on it.
 * Some tests shift the default time zone and store a longitude computed so that a chosen prayer
 * falls at a known moment. They then advance the main looper's clock to watch Home change.
 */
package com.example

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.data.local.preferences.UserPreferences
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.util.PrayerCalculationEngine
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The geocoder's answer for any place: Cairo. */
@Implements(Geocoder::class)
class CairoGeocoder {
    /**
     * Replaces Geocoder.getFromLocation for any coordinates or count; only the locality is set on
     * the returned Address.
     */
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { locality = "Cairo" })
}

@RunWith(RobolectricTestRunner::class)
class OnboardingAndHomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Each call to prefs reads this repository's first emission, so it sees the latest saved
     * values.
     */
    private val repo = UserPreferencesRepository(app)

    @Before
    fun setUp() = resetAppState(onboarded = false)

    private fun prefs() = runBlocking { repo.userPreferencesFlow.first() }

    /** View model writes continue on the main looper, which runs only while the rule idles. */
    private fun waitForPrefs(check: UserPreferences.() -> Boolean) = rule.waitUntil(20_000) {
        rule.waitForIdle()
        prefs().check()
    }

    /**
     * With no tag, text must be given or the !! throws; a count of 0 waits for matching nodes to
     * disappear.
     */
    private fun waitFor(tag: String? = null, text: String? = null, count: Int = 1) = rule.waitUntil(20_000) {
        (if (tag != null) rule.onAllNodesWithTag(tag) else rule.onAllNodesWithText(text!!))
            .fetchSemanticsNodes().size == count
    }

    /** Steps through onboarding, picking [city] from the list and then typing [typed], if given. */
    private fun onboard(city: String? = null, typed: String? = null) {
        waitFor("onboarding_screen")
        rule.onNodeWithTag("nav_home").assertDoesNotExist()
        // Matched by substring, so the label may carry more text; the first test shows this choice
        // stores "tr" as the language.
        rule.onNodeWithText("Türkçe", substring = true).performClick()
        rule.onNodeWithTag("onboarding_next").performClick()
        // Clicks a listed city only when one is given; otherwise the next step leaves the stored
        // location untouched.
        city?.let { rule.onNodeWithText(it).performClick() }
        typed?.let { rule.onNodeWithTag("custom_city").performTextInput(it) }
        rule.onNodeWithTag("onboarding_next").performClick()
        rule.onNodeWithText("Amiri").performClick()
        rule.onNodeWithTag("onboarding_next").performClick()
        waitFor("home_screen")
    }

    @Test
    fun firstStartOnboardsWithListedCityAndLandsOnHomeAlone() {
        rule.launchApp().use { scenario ->
            onboard(city = "Istanbul")
            waitFor(text = "Istanbul")
            rule.onNodeWithTag("home_list").performScrollToNode(hasTestTag("countdown"))
            rule.onAllNodesWithTag("prayer_row").assertCountEquals(6)
            with(prefs()) {
                // Picking Istanbul from the list stores its coordinates, together with the tr
                // language and the AMIRI font chosen on the way.
                assertEquals(listOf(41.0082, 28.9784), listOf(latitude, longitude))
                assertEquals(listOf("tr", "AMIRI", "Istanbul"), listOf(selectedLanguage, selectedFont, cityName))
                assertTrue(isOnboardingCompleted)
            }
            // Onboarding is not left on the back stack: Back from Home leaves the app.
            scenario.onActivity {
                // isFinishing being true shows that Back from Home had no onboarding entry to
                // return to.
                it.onBackPressedDispatcher.onBackPressed()
                assertTrue(it.isFinishing)
            }
        }
    }

    @Test
    fun noCityKeepsStoredOneAndTypedCityStoresNameOnly() {
        // Stored before launch, so onboarding starts with a known location.
        runBlocking { repo.setLocation(1.5, 2.5, "Somewhere") }
        rule.launchApp().use {
            onboard()
            // No city was chosen, so the stored name survives onboarding.
            assertEquals("Somewhere", prefs().cityName)
            // Clearing the stored flag (as Settings' reset does) returns to onboarding.
            runBlocking { repo.setOnboardingCompleted(false) }
            // Cairo is picked and Springfield typed. The name shows as Springfield, while the
            // coordinates stay at 1.5, 2.5 rather than taking the picked city's.
            onboard(city = "Cairo", typed = "Springfield")
            waitFor(text = "Springfield")
            with(prefs()) { assertEquals(listOf(1.5, 2.5), listOf(latitude, longitude)) }
        }
    }

    @Test
    fun laterStartGoesHomeWhereNoticeClosesForGoodAndPaletteIsStored() {
        resetAppState()
        rule.launchApp().use {
            waitFor("home_screen")
            rule.onNodeWithTag("nav_home").assertIsDisplayed()
            rule.onNodeWithTag("notice_close").performClick()
            // The dismissal is written asynchronously; the wait ensures it is stored before the
            // relaunch.
            waitForPrefs { isFirstLaunchNoticeDismissed }
        }
        rule.launchApp().use {
            waitFor("home_screen")
            // A count of 0: the notice stays closed on the second launch.
            waitFor("notice_close", count = 0)
            rule.onNodeWithTag("home_list").performScrollToNode(hasTestTag("palette_row"))
            rule.onNodeWithTag("palette_row").performScrollToNode(hasText("Royal Sapphire"))
            rule.onNodeWithText("Royal Sapphire").performClick()
            waitForPrefs { selectedPalette == "SAPPHIRE" }
        }
    }

    @Test
    @Config(shadows = [CairoGeocoder::class])
    fun detectLocationFailsWithoutALocationAndNamesTheCityWithOne() {
        resetAppState()
        // Permissions are granted, so the failure comes from having no location fix rather than
        // from a denial.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        rule.launchApp().use {
            waitFor("home_screen")
            rule.onNodeWithText("Detect location").performClick()
            waitFor(text = "Unable to get GPS location. Please check permissions.")
            rule.onNodeWithTag("location_message_close").performClick()
            waitFor("location_message_close", count = 0)

            simulateCairo()
            rule.onNodeWithText("Detect location").performClick()
            waitFor(text = "Location updated: Cairo")
            // The simulated fix's latitude is stored, and the city name comes from CairoGeocoder.
            assertEquals(30.0444, prefs().latitude, 1e-9)
        }
    }

    private fun simulateCairo() = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 30.0444
            longitude = 31.2357
            time = System.currentTimeMillis()
        }
    )

    /**
     * The second argument selects the unmerged tree; the Text list is compared whole between
     * ticks.
     */
    private fun countdown() = rule.onNodeWithTag("countdown", true).fetchSemanticsNode().config[SemanticsProperties.Text]

    /** Lets Home's once-a-second countdown tick, on the main looper's clock, until [done]. */
    private fun tickUntil(done: () -> Boolean) = rule.waitUntil(10_000) {
        // Advances the shadow main looper by one second, running delayed work due by then, so
        // Home's ticker runs without waiting real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rule.waitForIdle()
        done()
    }

    @Test
    @Config(shadows = [CairoGeocoder::class])
    fun startDetectsTheLocationOnlyWhileStoredAutoLocationIsOn() {
        // Overrides setUp's un-onboarded reset, so these launches go straight to Home.
        resetAppState()
        runBlocking {
            repo.setAutoLocation(false)
            repo.setLocation(1.5, 2.5, "Somewhere")
        }
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS
        )
        simulateCairo()
        rule.launchApp().use {
            waitFor(text = "Somewhere")
            // Detection, had it started, runs off the main thread and is done well within a second.
            repeat(10) { Thread.sleep(100); rule.waitForIdle() }
            assertEquals("Somewhere", prefs().cityName)
        }
        runBlocking { repo.setAutoLocation(true) }
        // With auto-location on, launch detects the location, and the geocoder's Cairo replaces
        // the stored name.
        rule.launchApp().use { waitForPrefs { cityName == "Cairo" } }

        // Location granted before, only notifications asked for: answering the request detects.
        runBlocking { repo.setLocation(1.5, 2.5, "Somewhere") }
        // Location stays granted and notifications are denied, so this launch asks only for
        // notifications.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        rule.launchApp().use { scenario ->
            scenario.onActivity {
                val request = shadowOf(it).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
                // Feeding a grant back to the activity must start detection, which the wait on
                // Cairo then confirms.
                @Suppress("DEPRECATION") it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            }
            waitForPrefs { cityName == "Cairo" }
        }
    }

    /**
     * Sets the default zone so that it is about [hour] o'clock now, stores the longitude that puts
     * today's prayer [index] at now plus [fromNow] (prayer times move 4 minutes a degree) and
     * returns that time.
     */
    private fun placePrayer(hour: Int, index: Int, fromNow: Duration): LocalTime {
        // Maps the gap between the wanted hour and the UTC hour into -12..11. For example, with
        // UTC hour 20 and hour 12: floorMod(12 - 20 + 12, 24) = 4, and 4 - 12 = -8. So UTC-8 reads
        // 12 o'clock.
        val offset = Math.floorMod(hour - OffsetDateTime.now(ZoneOffset.UTC).hour + 12, 24) - 12
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)))
        val target = LocalTime.now().plus(fromNow)
        // Starts on the zone's central meridian at 15 degrees an hour, so the prayer lands near
        // the same local clock time it has there.
        var longitude = 15.0 * offset
        repeat(3) {
            val time = PrayerCalculationEngine.calculateSchedule(LocalDate.now(), 21.4225, longitude).prayers[index].time
            // Each pass moves the longitude by the miss in seconds over 240. A prayer 120 s after
            // the target moves 0.5 degrees east, which makes it earlier; three passes refine the
            // fit.
            longitude += Duration.between(target, time).seconds / 240.0
        }
        runBlocking { repo.setLocation(21.4225, longitude, "Testville") }
        return target
    }

    @Test
    fun homeMovesOnOncePrayerPassesAndMeasuresProgressAfterIshaFromTodaysIsha() {
        resetAppState()
        val zone = TimeZone.getDefault()
        try {
            // Index 2 is Dhuhr, as the wait below shows; it is placed 12 seconds ahead so the
            // launch happens before it passes.
            val dhuhr = placePrayer(12, 2, Duration.ofSeconds(12))
            rule.launchApp().use {
                waitFor(text = "Testville")
                waitFor(text = "Next: Dhuhr")
                // Sleeps in real time until half a second past Dhuhr, since LocalTime.now reads
                // the real clock; the ticks then let Home recompute.
                Thread.sleep(Duration.between(LocalTime.now(), dhuhr).toMillis() + 500)
                tickUntil { rule.onAllNodesWithText("Next: Asr").fetchSemanticsNodes().isNotEmpty() }
            }

            // Index 5 is Isha, placed an hour before now at about 21:00 local, so the test runs in
            // the window after Isha.
            placePrayer(21, 5, Duration.ofHours(-1))
            rule.launchApp().use {
                waitFor(text = "Testville")
                val first = countdown()
                // Waits for one tick, so the progress bar reflects the running countdown.
                tickUntil { countdown() != first }
                val times = PrayerCalculationEngine.calculateSchedule(LocalDate.now(), 21.4225, prefs().longitude).prayers
                // The window runs from today's Isha to Fajr across midnight. For example, Isha at
                // 72000 s and Fajr at 18000 s give floorMod(18000 - 72000, 86400) = 32400 s.
                val window = Math.floorMod(times[0].time.toSecondOfDay() - times[5].time.toSecondOfDay(), 86_400)
                val progress = rule.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.ProgressBarRangeInfo))
                    .fetchSemanticsNode().config[SemanticsProperties.ProgressBarRangeInfo].current
                // One hour has passed in that window; with 32400 s that is 3600 / 32400 ≈ 0.111.
                // The 0.02 tolerance absorbs the ticks and the fitted longitude.
                assertEquals(3600f / window, progress, 0.02f)
            }
        } finally {
            // Restores the zone so that later tests in the same process see the original default.
            TimeZone.setDefault(zone)
        }
    }
}
