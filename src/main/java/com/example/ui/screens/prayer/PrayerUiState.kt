/*
 * Immutable prayer screen state: the chosen date, its schedule once loaded, the month's schedules
 * and two dialog flags.
 */
package com.example.ui.screens.prayer

import com.example.data.model.DayPrayerSchedule
import java.time.LocalDate

/**
 * Without an explicit date, each construction takes today's date.
 */
data class PrayerUiState(
    val selectedDate: LocalDate = LocalDate.now(),
    val schedule: DayPrayerSchedule? = null,
    val monthlySchedule: List<DayPrayerSchedule> = emptyList(),
    val showMonthlyDialog: Boolean = false,
    val showSettingsDialog: Boolean = false
)
