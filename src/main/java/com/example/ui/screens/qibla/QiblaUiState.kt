/*
 * Bundles what the Qibla screen renders; defaults apply until preferences or headings arrive.
 */
package com.example.ui.screens.qibla

import com.example.data.model.QiblaInfo

data class QiblaUiState(
    val qiblaInfo: QiblaInfo = QiblaInfo(0f, 0.0),
    val currentCity: String = "Makkah",
    val isFacingQibla: Boolean = false,
    val showCitySelector: Boolean = false
)
