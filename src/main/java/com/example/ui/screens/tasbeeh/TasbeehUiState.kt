/*
 * Screen state that TasbeehViewModel replaces whole by copy.
 */
package com.example.ui.screens.tasbeeh

import com.example.data.local.entity.TasbeehLogEntity

data class TasbeehUiState(
    val currentCount: Int = 0,
    val targetCount: Int = 33,
    val selectedDhikr: DhikrPreset = DEFAULT_DHIKR_PRESETS[0],
    val logs: List<TasbeehLogEntity> = emptyList(),
    val totalToday: Int = 0,
    val showPresetsSheet: Boolean = false,
    val showHistoryDialog: Boolean = false
) {
    /**
     * Share of the target reached, clamped to 0..1: 11 of 33 gives about 0.33 and 40 of 33 gives
     * 1. A target of zero or less gives 0 instead of dividing by it.
     */
    val progress: Float
        get() = if (targetCount > 0) (currentCount.toFloat() / targetCount).coerceIn(0f, 1f) else 0f
}
