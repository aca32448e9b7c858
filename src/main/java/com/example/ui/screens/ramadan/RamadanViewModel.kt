/*
 * Keeps the Ramadan screen's state: suhoor and iftar times, whether the current Hijri month is
 * Ramadan, days until it begins, and a per-day fast tracker. Stored preferences are collected
 * eagerly, and each emission recomputes the schedule and Hijri data and copies them into one state
 * flow. Toggling a fast writes only the two tracking fields, so the two update paths change
 * separate fields of the same state.
 */
package com.example.ui.screens.ramadan

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.preferences.UserPreferences
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.util.HijriCalendarUtil
import com.example.util.PrayerCalculationEngine
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class RamadanViewModel(application: Application) : AndroidViewModel(application) {

    private val userPrefsRepo = UserPreferencesRepository(application)

    // Active user preferences flow
    val preferences: StateFlow<UserPreferences> = userPrefsRepo.userPreferencesFlow
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = UserPreferences()
        )

    private val _uiState = MutableStateFlow(RamadanUiState())
    val uiState: StateFlow<RamadanUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Collecting a StateFlow delivers its current value first, so the first calculation
            // uses default UserPreferences before stored values arrive.
            preferences.collect { prefs ->
                calculateRamadanData(prefs)
            }
        }
    }

    /**
     * A day with no entry counts as not completed, so its first toggle marks it done. The count is
     * taken from all entries, e.g. {1=true, 2=false} toggled on day 2 gives 2.
     */
    fun toggleFastCompleted(day: Int) {
        val currentTracked = _uiState.value.fastsTracked.toMutableMap()
        val isCompleted = currentTracked[day] ?: false
        currentTracked[day] = !isCompleted
        
        // Count total fasts completed
        val totalCompleted = currentTracked.values.count { it }
        
        _uiState.value = _uiState.value.copy(
            fastsTracked = currentTracked,
            fastsCompletedCount = totalCompleted
        )
    }

    private fun calculateRamadanData(prefs: UserPreferences) {
        // Today is read again on each preference emission, in the device's default time zone.
        val today = LocalDate.now()
        
        // Calculate prayer times using user location & settings
        val schedule = PrayerCalculationEngine.calculateSchedule(
            today,
            prefs.latitude,
            prefs.longitude,
            prefs.calculationMethod,
            prefs.asrMethod
        )

        // Calculate days until Ramadan based on Hijri calendar
        val todayHijri = HijriCalendarUtil.getHijriDate(today)
        val isRamadanNow = todayHijri.month == 9
        
        // Find the first day of Ramadan among the upcoming events
        val events = HijriCalendarUtil.getUpcomingEvents(todayHijri)
        val ramadanEvent = events.firstOrNull { it.hijriMonth == 9 && it.hijriDay == 1 }
        // If no Ramadan start is among the events, the result is 0, the same as during Ramadan.
        val daysUntil = ramadanEvent?.daysRemaining ?: 0

        // During Ramadan the countdown is forced to 0.
        _uiState.value = _uiState.value.copy(
            suhoorEndsTime = schedule.suhoorEndsFormatted,
            iftarStartsTime = schedule.iftarStartsFormatted,
            daysUntilRamadan = if (isRamadanNow) 0 else daysUntil,
            isRamadanNow = isRamadanNow
        )
    }
}
