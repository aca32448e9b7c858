/*
 * Holds one prayer's time with preformatted text; notifications default to on, and passed and next
 * default to off.
 */
package com.example.data.model

import java.time.LocalTime

data class PrayerTime(
    val name: PrayerName,
    val time: LocalTime,
    val timeFormatted: String,
    val isPassed: Boolean = false,
    val isNext: Boolean = false,
    val isNotificationEnabled: Boolean = true
)
