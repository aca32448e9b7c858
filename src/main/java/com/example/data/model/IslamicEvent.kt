/*
 * Immutable event placed by Hijri day and month; countdown and Gregorian estimate are optional.
 */
package com.example.data.model

data class IslamicEvent(
    val title: String,
    val arabicTitle: String,
    val hijriDay: Int,
    val hijriMonth: Int,
    val hijriMonthName: String,
    val description: String,
    val daysRemaining: Int = 0,
    val gregorianEstimate: String = ""
)
