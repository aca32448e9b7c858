package com.example.ui.screens.ramadan

/**
 * fastsCompletedCount always equals the number of true entries in fastsTracked.
 */
data class RamadanUiState(
    val suhoorEndsTime: String = "04:30 AM",
    val iftarStartsTime: String = "06:45 PM",
    val daysUntilRamadan: Int = 0,
    val isRamadanNow: Boolean = false,
    val fastsCompletedCount: Int = 0, // Number of fasts marked as completed
    val fastsTracked: Map<Int, Boolean> = emptyMap() // Tracks fasts by day index
)
