/*
 * Holds the qibla bearing and distance; compass heading and relative angle default to zero when
 * not supplied.
 */
package com.example.data.model

data class QiblaInfo(
    val bearingDegrees: Float,
    val distanceKm: Double,
    val compassHeading: Float = 0f,
    val relativeAngle: Float = 0f
)
