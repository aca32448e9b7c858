/*
 * Keeps the prayer screen's state in step with stored user preferences. Preferences are collected
 * into a StateFlow, and each emission recomputes the schedule for the currently selected date.
 * Selecting a date recalculates at once from the latest cached preferences. Setters only write to
 * the repository and rely on that collector to refresh the schedule. Toggling a notification flips
 * the stored flag and schedules an alarm only when the flag is being turned on, while the monthly
 * dialog builds a separate list covering every day of the current month.
 */
package com.example.ui.screens.prayer

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.preferences.UserPreferences
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.data.model.PrayerName
import com.example.util.PrayerAlarmScheduler
import com.example.util.PrayerCalculationEngine
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class PrayerViewModel(application: Application) : AndroidViewModel(application) {

    private val userPrefsRepo = UserPreferencesRepository(application)
    
    /**
     * Eagerly starts collecting at construction, so `preferences.value` holds the default
     * `UserPreferences()` until the repository first emits. `selectDate` and the toggle read this
     * value and can therefore act on defaults early on.
     */
    val preferences: StateFlow<UserPreferences> = userPrefsRepo.userPreferencesFlow
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = UserPreferences()
        )

    // UI state of the prayer screen: selected date, schedules and dialogs
    private val _uiState = MutableStateFlow(PrayerUiState())
    val uiState: StateFlow<PrayerUiState> = _uiState.asStateFlow()

    init {
        // Automatically calculate schedule when the preferences flow loads or changes
        viewModelScope.launch {
            // Runs for the initial default value and for every later emission, so a schedule
            // exists even before stored preferences arrive. It reads `selectedDate` at emission
            // time, so a preference change refreshes whichever date is currently shown.
            preferences.collect { prefs ->
                val today = _uiState.value.selectedDate
                calculateForDate(today, prefs)
            }
        }
    }

    fun selectDate(date: LocalDate) {
        // The date is stored first because `calculateForDate` copies the current state, which
        // keeps the new `selectedDate` alongside the new schedule.
        _uiState.value = _uiState.value.copy(selectedDate = date)
        calculateForDate(date, preferences.value)
    }

    fun togglePrayerNotification(prayerName: PrayerName) {
        viewModelScope.launch {
            val prefs = preferences.value
            val current = when (prayerName) {
                PrayerName.FAJR -> prefs.notifyFajr
                PrayerName.SUNRISE -> prefs.notifySunrise
                PrayerName.DHUHR -> prefs.notifyDhuhr
                PrayerName.ASR -> prefs.notifyAsr
                PrayerName.MAGHRIB -> prefs.notifyMaghrib
                PrayerName.ISHA -> prefs.notifyIsha
            }
            // Writes the inverse of the flag read from cached preferences. The collector then
            // picks up the new value and recalculates the schedule with it.
            userPrefsRepo.setPrayerNotification(prayerName.displayName, !current)
            
            // Schedule the alarm when the notification has just been enabled
            val schedule = _uiState.value.schedule
            // `!current` means the flag was off before this call and is now being turned on.
            if (schedule != null && !current) {
                // The cached schedule can still carry isNotificationEnabled = false until the collector
                // recalculates, so the copy forces it on. Times come from the selected date, not
                // necessarily today.
                schedule.prayers.find { it.name == prayerName }?.let { pt ->
                    PrayerAlarmScheduler.schedulePrayerAlarm(getApplication(), pt.copy(isNotificationEnabled = true), _uiState.value.selectedDate)
                }
            }
        }
    }
    
    fun setCalculationMethod(method: String) {
        viewModelScope.launch {
            userPrefsRepo.setCalculationMethod(method)
        }
    }

    fun setAsrMethod(method: String) {
        viewModelScope.launch {
            userPrefsRepo.setAsrMethod(method)
        }
    }

    fun openMonthlyDialog() {
        val prefs = preferences.value
        val today = LocalDate.now()
        val daysInMonth = today.lengthOfMonth()
        
        // Uses the month from `LocalDate.now()`, not `selectedDate`, so a 30-day month yields 30
        // schedules, all computed on the calling thread. No notification preferences are passed
        // here, so the engine's default for that parameter applies.
        val list = (1..daysInMonth).map { day ->
            val date = LocalDate.of(today.year, today.monthValue, day)
            PrayerCalculationEngine.calculateSchedule(
                date = date,
                latitude = prefs.latitude,
                longitude = prefs.longitude,
                calculationMethod = prefs.calculationMethod,
                asrMethod = prefs.asrMethod
            )
        }
        
        _uiState.value = _uiState.value.copy(
            monthlySchedule = list,
            showMonthlyDialog = true
        )
    }

    fun closeMonthlyDialog() {
        _uiState.value = _uiState.value.copy(showMonthlyDialog = false)
    }

    fun setShowSettingsDialog(show: Boolean) {
        _uiState.value = _uiState.value.copy(showSettingsDialog = show)
    }

    /**
     * Builds the per-prayer notification flags so the calculated entries carry them.
     */
    private fun calculateForDate(date: LocalDate, prefs: UserPreferences) {
        val notifications = mapOf(
            PrayerName.FAJR to prefs.notifyFajr,
            PrayerName.SUNRISE to prefs.notifySunrise,
            PrayerName.DHUHR to prefs.notifyDhuhr,
            PrayerName.ASR to prefs.notifyAsr,
            PrayerName.MAGHRIB to prefs.notifyMaghrib,
            PrayerName.ISHA to prefs.notifyIsha
        )
        
        val schedule = PrayerCalculationEngine.calculateSchedule(
            date = date,
            latitude = prefs.latitude,
            longitude = prefs.longitude,
            calculationMethod = prefs.calculationMethod,
            asrMethod = prefs.asrMethod,
            notificationPreferences = notifications
        )
        
        // Only the schedule field is replaced, which leaves the selected date and dialog flags
        // untouched.
        _uiState.value = _uiState.value.copy(schedule = schedule)
    }
}
