/*
 * Immutable snapshot for the home screen; defaults describe the state before data loads.
 */
package com.example.ui.screens.home

import com.example.data.model.DayPrayerSchedule
import com.example.data.model.HadithItem

/**
 * selectedPalette holds an AppPalette id string.
 */
data class HomeUiState(
    val schedule: DayPrayerSchedule? = null,
    val hadithOfTheDay: HadithItem? = null,
    val cityName: String = "Makkah",
    val todayTasbeehCount: Int = 0,
    val isDetectingLocation: Boolean = false,
    val locationMessage: String? = null,
    val selectedPalette: String = "EMERALD"
)
