package com.example.ui.screens.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.local.preferences.UserPreferences
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.data.model.DayPrayerSchedule
import com.example.data.model.HadithItem
import com.example.data.model.PrayerName
import com.example.data.repository.HadithRepository
import com.example.util.LocationHelper
import com.example.util.PrayerCalculationEngine
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    private val userPrefsRepo = UserPreferencesRepository(application)
    private val database = AppDatabase.getInstance(application)
    private val hadithRepo = HadithRepository(database.bookmarkDao())

    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    val preferences: StateFlow<UserPreferences> = userPrefsRepo.userPreferencesFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, UserPreferences())

    // Schedule and hadith cached for the countdown loop
    @Volatile
    private var baseSchedule: DayPrayerSchedule? = null
    private var cachedHadith: HadithItem? = null

    init {
        // Load today's hadith on the IO dispatcher. Every state update, here and below, runs on
        // the main thread, so no update overwrites another.
        viewModelScope.launch {
            cachedHadith = withContext(Dispatchers.IO) { hadithRepo.getHadithOfTheDay() }
            _uiState.value = _uiState.value.copy(hadithOfTheDay = cachedHadith)
        }

        // Recalculate the schedule whenever preferences change
        viewModelScope.launch {
            // The Eagerly-started flow holds UserPreferences() first, so the first schedule is
            // built from defaults until stored values arrive.
            preferences.collect { prefs ->
                refreshBaseSchedule(prefs)
            }
        }

        // Update the countdown once per second
        viewModelScope.launch {
            while (isActive) {
                delay(1000)
                updateCountdownTick()
            }
        }

        // Load tasbeeh records
        viewModelScope.launch {
            // The date string is taken once, so the count stays tied to the day this view model
            // was created.
            val todayDate = LocalDate.now().toString()
            database.tasbeehDao().getTodayTotalCount(todayDate).collect { count ->
                _uiState.value = _uiState.value.copy(todayTasbeehCount = count ?: 0)
            }
        }
    }

    private fun refreshBaseSchedule(prefs: UserPreferences) {
        val today = LocalDate.now()
        val notificationMap = mapOf(
            PrayerName.FAJR to prefs.notifyFajr,
            PrayerName.SUNRISE to prefs.notifySunrise,
            PrayerName.DHUHR to prefs.notifyDhuhr,
            PrayerName.ASR to prefs.notifyAsr,
            PrayerName.MAGHRIB to prefs.notifyMaghrib,
            PrayerName.ISHA to prefs.notifyIsha
        )
        val schedule = PrayerCalculationEngine.calculateSchedule(
            date = today,
            latitude = prefs.latitude,
            longitude = prefs.longitude,
            calculationMethod = prefs.calculationMethod,
            asrMethod = prefs.asrMethod,
            notificationPreferences = notificationMap
        )
        // Stored before emitting, so the countdown loop picks up the new schedule on its next
        // tick.
        baseSchedule = schedule
        _uiState.value = _uiState.value.copy(
            schedule = schedule,
            cityName = prefs.cityName,
            selectedPalette = prefs.selectedPalette
        )
    }

    private fun updateCountdownTick() {
        // Ticks do nothing until the first schedule has been calculated.
        val sched = baseSchedule ?: return
        val next = sched.nextPrayer ?: return
        
        // A next prayer already passed when the schedule was built is Fajr after Isha, which
        // belongs to the day after the schedule's. For example, after Isha with Fajr at 05:00, the
        // target becomes tomorrow at 05:00.
        val targetDateTime = if (next.isPassed) {
            LocalDateTime.of(sched.date.plusDays(1), next.time)
        } else {
            LocalDateTime.of(sched.date, next.time)
        }
        val currentDateTime = LocalDateTime.now()
        val diff = Duration.between(currentDateTime, targetDateTime)
        
        // If next target has already passed but schedule hasn't been updated, re-calculate schedule
        val totalSec = diff.seconds
        if (totalSec < 0) {
            viewModelScope.launch {
                refreshBaseSchedule(preferences.value)
            }
            return
        }

        // Format: "HHh MMm SSs" countdown string
        val h = diff.toHours()
        // Hours are not wrapped, while minutes and seconds are. 3930 s gives 1h 05m 30s.
        val m = (diff.toMinutes() % 60)
        val s = (totalSec % 60)
        val countdownStr = String.format(Locale.getDefault(), "%02dh %02dm %02ds", h, m, s)

        // Compute dynamic completion progress
        val prevIdx = (sched.prayers.indexOf(next) - 1 + sched.prayers.size) % sched.prayers.size
        val prevTime = sched.prayers[prevIdx].time
        
        // A previous index above the next one only happens when the next prayer is the first in
        // the list, so the previous prayer (Isha) fell on the day before the target.
        val prevDateTime = if (prevIdx > sched.prayers.indexOf(next)) {
            LocalDateTime.of(targetDateTime.toLocalDate().minusDays(1), prevTime)
        } else {
            LocalDateTime.of(targetDateTime.toLocalDate(), prevTime)
        }

        // Clamped to at least one second so the progress division never divides by zero when both
        // times coincide.
        val totalWindow = Duration.between(prevDateTime, targetDateTime).seconds.coerceAtLeast(1L)
        val nowWindow = Duration.between(prevDateTime, currentDateTime).seconds.coerceAtLeast(0L)
        // For example, previous 12:00, next 15:00 and now 13:30 give 5400 / 10800 = 0.5.
        val progress = (nowWindow.toFloat() / totalWindow).coerceIn(0f, 1f)

        // Only emit a new state when the countdown text or progress changed
        if (sched.countdownFormatted != countdownStr || (sched.progressToNextPrayer - progress) > 0.01f) {
            val updatedSched = sched.copy(countdownFormatted = countdownStr, progressToNextPrayer = progress)
            // Keeping the updated copy means the next tick compares against the last emitted
            // countdown text.
            baseSchedule = updatedSched
            _uiState.value = _uiState.value.copy(schedule = updatedSched)
        }
    }

    fun detectLocation() {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isDetectingLocation = true, locationMessage = null)
            // isDetectingLocation is cleared on both success and failure.
            val result = LocationHelper.detectAndSaveLocation(getApplication(), userPrefsRepo)
            result.onSuccess { info ->
                _uiState.value = _uiState.value.copy(
                    isDetectingLocation = false,
                    cityName = info.cityName,
                    locationMessage = "Location updated: ${info.cityName}"
                )
            }.onFailure {
                _uiState.value = _uiState.value.copy(
                    isDetectingLocation = false,
                    locationMessage = "Unable to get GPS location. Please check permissions."
                )
            }
        }
    }

    fun selectPalette(palette: String) {
        viewModelScope.launch {
            userPrefsRepo.setSelectedPalette(palette)
            // Persisting the palette also makes the preferences flow emit, which recalculates the
            // schedule.
            _uiState.value = _uiState.value.copy(selectedPalette = palette)
        }
    }

    fun clearLocationMessage() {
        _uiState.value = _uiState.value.copy(locationMessage = null)
    }
}
