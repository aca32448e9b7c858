/*
 * Keeps calendar screen state in a StateFlow and converts dates through HijriCalendarUtil. The
 * state is seeded once at construction. Each public method publishes a copied state, so any field
 * it does not touch keeps its value.
 */
package com.example.ui.screens.calendar

import androidx.lifecycle.ViewModel
import com.example.data.model.HijriDate
import com.example.util.HijriCalendarUtil
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class CalendarViewModel : ViewModel() {
    private val today = LocalDate.now()
    /**
     * Computed only once, so today's Hijri date and its events stay fixed for the ViewModel's
     * lifetime.
     */
    private val todayHijri: HijriDate = HijriCalendarUtil.getHijriDate(today)

    private val _uiState = MutableStateFlow(
        CalendarUiState(
            currentHijri = todayHijri,
            upcomingEvents = HijriCalendarUtil.getUpcomingEvents(todayHijri),
            selectedGregorianDate = today,
            convertedHijriDate = todayHijri
        )
    )
    val uiState: StateFlow<CalendarUiState> = _uiState.asStateFlow()

    fun onGregorianDateSelected(date: LocalDate) {
        val converted = HijriCalendarUtil.getHijriDate(date)
        _uiState.value = _uiState.value.copy(
            selectedGregorianDate = date,
            convertedHijriDate = converted
        )
    }

    fun convertHijriToGregorian(yearStr: String, month: Int, dayStr: String) {
        // Unparseable text falls back to year 1446 and day 1, but the raw strings are still
        // stored. For example, "abc" converts as year 1446 while the year input keeps "abc".
        val y = yearStr.toIntOrNull() ?: 1446
        val d = dayStr.toIntOrNull() ?: 1
        val result = HijriCalendarUtil.convertHijriToGregorian(y, month, d)
        // Formats the result as day, month name and year, separated by spaces.
        val formatted = "${result.dayOfMonth} ${result.month.name} ${result.year}"
        _uiState.value = _uiState.value.copy(
            convertYearInput = yearStr,
            convertMonthInput = month,
            convertDayInput = dayStr,
            convertedGregorianResult = formatted
        )
    }
}
