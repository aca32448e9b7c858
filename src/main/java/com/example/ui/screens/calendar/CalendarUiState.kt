/*
 * Immutable calendar screen state. It holds today's Hijri date and upcoming events, a
 * Gregorian-to-Hijri conversion pair, and the raw inputs and text result of the reverse
 * conversion.
 */
package com.example.ui.screens.calendar

import com.example.data.model.HijriDate
import com.example.data.model.IslamicEvent
import java.time.LocalDate

data class CalendarUiState(
    val currentHijri: HijriDate,
    val upcomingEvents: List<IslamicEvent>,
    val selectedGregorianDate: LocalDate = LocalDate.now(),
    val convertedHijriDate: HijriDate,
    // For Hijri to Gregorian conversion
    val convertYearInput: String = "1446",
    val convertMonthInput: Int = 9,
    val convertDayInput: String = "1",
    val convertedGregorianResult: String = ""
)
