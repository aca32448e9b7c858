/*
 * Bundles one date's prayers with preformatted countdown, Hijri and meal-time strings, so screens
 * display values without formatting them again.
 */
package com.example.data.model

import java.time.LocalDate
import java.time.LocalTime

/**
 * No checks here, so builders must keep raw and formatted fields consistent.
 */
data class DayPrayerSchedule(
    val date: LocalDate,
    val hijriDateFormatted: String,
    val prayers: List<PrayerTime>,
    val nextPrayer: PrayerTime?,
    val countdownFormatted: String,
    val progressToNextPrayer: Float,
    val qiyamTime: LocalTime,
    val qiyamTimeFormatted: String,
    val suhoorEndsFormatted: String,
    val iftarStartsFormatted: String
)
