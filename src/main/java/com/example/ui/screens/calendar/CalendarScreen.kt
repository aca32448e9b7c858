/*
 * Draws the calendar screen from CalendarViewModel's state: a card for today's Hijri date, two
 * converter cards and the upcoming-event list, all in one LazyColumn. Each converter keeps the
 * typed day, month and year as local text and hands them to the view model only when its button is
 * pressed. The results come back through uiState and are shown under each button. Gregorian input
 * is parsed here into a LocalDate, while Hijri input goes to the view model mostly as text, with
 * only the month parsed here.
 */
package com.example.ui.screens.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.example.ui.navigation.Screen
import com.example.ui.screens.prayer.ComposableSingletons
import java.time.LocalDate

/**
 * Today's Hijri date, Gregorian->Hijri and Hijri->Gregorian converters and the upcoming events,
 * all read from [CalendarViewModel]'s state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CalendarScreen(
    viewModel: CalendarViewModel,
    onBack: () -> Unit
) {
    // Collected as Compose state, so every new uiState value recomposes the screen with the latest
    // conversions and events.
    val state by viewModel.uiState.collectAsState()

    // Raw field text; the view model only receives it when a converter button is pressed.
    var gregYear by remember { mutableStateOf(state.selectedGregorianDate.year.toString()) }
    // remember has no key, so these values come from the state only on first composition; later
    // changes to selectedGregorianDate never rewrite what the user typed.
    var gregMonth by remember { mutableStateOf(state.selectedGregorianDate.monthValue.toString()) }
    var gregDay by remember { mutableStateOf(state.selectedGregorianDate.dayOfMonth.toString()) }
    // The Hijri year and day are already strings in the state, but the month is an Int there,
    // hence the toString.
    var hijriYear by remember { mutableStateOf(state.convertYearInput) }
    var hijriMonth by remember { mutableStateOf(state.convertMonthInput.toString()) }
    var hijriDay by remember { mutableStateOf(state.convertDayInput) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Screen.Calendar.title) },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletons.backIcon) }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .testTag("calendar_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Today card: the formatted Hijri date, the month's Arabic name and, on the days
            // isWhiteDay marks, a fasting note.
            item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("Today", style = MaterialTheme.typography.labelMedium)
                        Text(
                            state.currentHijri.formatted,
                            style = MaterialTheme.typography.headlineSmall,
                            modifier = Modifier.testTag("calendar_today")
                        )
                        Text(state.currentHijri.monthArabicName)
                        if (state.currentHijri.isWhiteDay) {
                            Text("White day (Ayyam al-Bid): a recommended fast")
                        }
                    }
                }
            }
            item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Gregorian to Hijri", fontWeight = FontWeight.Bold)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // The fields run day, month, year. The year's weight is 1.4 against 1
                            // for each of the others, so it takes 1.4/3.4 of the row, about 41%.
                            NumberField(gregDay, { gregDay = it }, "Day", Modifier.weight(1f))
                            NumberField(gregMonth, { gregMonth = it }, "Month", Modifier.weight(1f))
                            NumberField(gregYear, { gregYear = it }, "Year", Modifier.weight(1.4f))
                        }
                        Button(onClick = {
                            // A day that does not exist (e.g. 31 April) converts nothing.
                            val date = runCatching {
                                // Blank or non-digit text also fails, because toInt throws, and
                                // runCatching turns that into null as well. Leap years follow
                                // LocalDate, so 29/2/2024 converts but 29/2/2023 does not.
                                LocalDate.of(gregYear.toInt(), gregMonth.toInt(), gregDay.toInt())
                            }.getOrNull()
                            if (date != null) viewModel.onGregorianDateSelected(date)
                        }) { Text("Convert to Hijri") }
                        // Shows the state's last selected date rather than the fields, so a
                        // rejected input leaves the previous result on screen; LocalDate prints in
                        // ISO form, e.g. 2024-02-29.
                        Text(
                            "${state.selectedGregorianDate} = ${state.convertedHijriDate.formatted}",
                            modifier = Modifier.testTag("calendar_hijri_result")
                        )
                    }
                }
            }
            item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text("Hijri to Gregorian", fontWeight = FontWeight.Bold)
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            NumberField(hijriDay, { hijriDay = it }, "Hijri day", Modifier.weight(1f))
                            NumberField(hijriMonth, { hijriMonth = it }, "Hijri month", Modifier.weight(1f))
                            NumberField(hijriYear, { hijriYear = it }, "Hijri year", Modifier.weight(1.4f))
                        }
                        // Year and day go to the view model as raw text and are checked there;
                        // only the month is parsed on this side.
                        Button(onClick = {
                            // An unparseable month keeps the last converted month.
                            val month = hijriMonth.toIntOrNull() ?: state.convertMonthInput
                            viewModel.convertHijriToGregorian(hijriYear, month, hijriDay)
                        }) { Text("Convert to Gregorian") }
                        // convertedGregorianResult is a ready-made string from the view model and
                        // is shown as is.
                        Text(
                            state.convertedGregorianResult,
                            modifier = Modifier.testTag("calendar_gregorian_result")
                        )
                    }
                }
            }
            item {
                Text("Upcoming events", style = MaterialTheme.typography.titleMedium)
            }
            // One card per upcoming event, in the order the state lists them; without a key, rows
            // are identified by position.
            items(state.upcomingEvents) { event ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text(event.title, fontWeight = FontWeight.Bold)
                        Text(event.arabicTitle)
                        // Puts the Hijri day and month name first, then the Gregorian estimate the
                        // event carries.
                        Text("${event.hijriDay} ${event.hijriMonthName} · ${event.gregorianEstimate}")
                        Text("${event.daysRemaining} days left")
                    }
                }
            }
        }
    }
}

/**
 * KeyboardType.Number is only a hint to the input method and does not filter text, so callers must
 * still handle non-numeric input, as both converter buttons do.
 */
@Composable
private fun NumberField(value: String, onValueChange: (String) -> Unit, label: String, modifier: Modifier) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = modifier
    )
}
