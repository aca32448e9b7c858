/*
 * Renders prayer times from PrayerViewModel's uiState and the stored preferences, both collected
 * as Compose state so every emission redraws the screen. Every user action goes back through a
 * view model call: the day arrows, the per-prayer notification switches, the method choices in the
 * settings dialog, and opening or closing the month table. The screen keeps no state of its own,
 * and both dialogs are shown only from flags in uiState, so they open and close only when the view
 * model changes those flags.
 */
package com.example.ui.screens.prayer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.time.format.DateTimeFormatter

/** The method keys PrayerCalculationEngine.getParamsForMethod knows, in the order offered. */
private val calculationMethods = listOf("MWL", "ISNA", "EGYPT", "MAKKAH", "KARACHI", "TEHRAN")
/**
 * Asr keys offered in the settings dialog; the radio shown as chosen is the one equal to
 * prefs.asrMethod.
 */
private val asrMethods = listOf("STANDARD", "HANAFI")

/**
 * The selected day's six prayer times with a notification switch each; today's times carry the
 * engine's passed/next marks. Top bar actions open the calculation settings and the month table.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrayerScreen(
    viewModel: PrayerViewModel,
    onBack: () -> Unit
) {
    // collectAsState starts from the StateFlow's current value and recomposes on each later
    // emission.
    val state by viewModel.uiState.collectAsState()
    val prefs by viewModel.preferences.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Prayer Times") },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletons.backIcon) },
                actions = {
                    IconButton(onClick = { viewModel.setShowSettingsDialog(true) }, content = ComposableSingletons.settingsIcon)
                    IconButton(onClick = { viewModel.openMonthlyDialog() }, content = ComposableSingletons.scheduleIcon)
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .testTag("prayer_list")
        ) {
            item {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The arrows move the selected date one day back or forward through
                    // selectDate; the date and list change only once the view model's state
                    // follows.
                    IconButton(
                        onClick = { viewModel.selectDate(state.selectedDate.minusDays(1)) },
                        content = ComposableSingletons.previousDayIcon
                    )
                    Column(
                        modifier = Modifier.weight(1f),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // DateTimeFormatter.ofPattern uses the default locale, so day and month
                        // names follow the device language.
                        Text(
                            state.selectedDate.format(DateTimeFormatter.ofPattern("EEEE, d MMMM yyyy")),
                            style = MaterialTheme.typography.titleMedium,
                            modifier = Modifier.testTag("selected_date")
                        )
                        // With no schedule yet, the Hijri line is left out and the prayer list
                        // below is empty.
                        state.schedule?.let { Text(it.hijriDateFormatted, style = MaterialTheme.typography.bodySmall) }
                    }
                    IconButton(
                        onClick = { viewModel.selectDate(state.selectedDate.plusDays(1)) },
                        content = ComposableSingletons.nextDayIcon
                    )
                }
            }
            // No key is given, so rows are keyed by position.
            items(state.schedule?.prayers.orEmpty()) { prayer ->
                val name = prayer.name.displayName
                // The switch ignores the new checked value and asks the view model to toggle, so
                // it shows the flipped state only after uiState brings it back. The test tags use
                // the display name after the "time_" and "notify_" prefixes.
                ListItem(
                    overlineContent = when {
                        // isNext is tested first, so a prayer flagged both next and passed shows
                        // "Next"; with neither flag set there is no overline.
                        prayer.isNext -> ({ Text("Next") })
                        prayer.isPassed -> ({ Text("Passed") })
                        else -> null
                    },
                    headlineContent = {
                        Text(
                            "$name  ${prayer.name.arabicName}",
                            fontWeight = if (prayer.isNext) FontWeight.Bold else FontWeight.Normal
                        )
                    },
                    supportingContent = { Text(prayer.timeFormatted, modifier = Modifier.testTag("time_$name")) },
                    trailingContent = {
                        Switch(
                            checked = prayer.isNotificationEnabled,
                            onCheckedChange = { viewModel.togglePrayerNotification(prayer.name) },
                            modifier = Modifier.testTag("notify_$name")
                        )
                    }
                )
            }
        }
    }

    // A choice is written as soon as its row is tapped; Done and dismissing only close the dialog.
    if (state.showSettingsDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.setShowSettingsDialog(false) },
            title = { Text("Calculation Settings") },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    Text("Calculation method", style = MaterialTheme.typography.titleSmall)
                    // If the stored method is not in this list, no radio is selected.
                    calculationMethods.forEach { method ->
                        OptionRow(method, prefs.calculationMethod == method) { viewModel.setCalculationMethod(method) }
                    }
                    Text("Asr method", style = MaterialTheme.typography.titleSmall)
                    asrMethods.forEach { method ->
                        OptionRow(method, prefs.asrMethod == method) { viewModel.setAsrMethod(method) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { viewModel.setShowSettingsDialog(false) }, content = ComposableSingletons.doneText)
            }
        )
    }

    // Shows whatever monthlySchedule holds while the flag is set; this screen only calls
    // openMonthlyDialog and closeMonthlyDialog and builds no rows of its own.
    if (state.showMonthlyDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.closeMonthlyDialog() },
            title = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("Monthly Schedule", modifier = Modifier.weight(1f))
                    // confirmButton is empty, so this icon and dismissing from outside are the
                    // only ways to close the dialog.
                    IconButton(onClick = { viewModel.closeMonthlyDialog() }, content = ComposableSingletons.closeIcon)
                }
            },
            text = {
                LazyColumn(
                    modifier = Modifier.testTag("month_list"),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(state.monthlySchedule) { day ->
                        Column {
                            Text(
                                day.date.format(DateTimeFormatter.ofPattern("EEE d MMM")),
                                fontWeight = FontWeight.Bold
                            )
                            // Each day becomes one line of "<name> <time>" pairs joined by two
                            // spaces, in the order of day.prayers.
                            Text(
                                day.prayers.joinToString("  ") { "${it.name.displayName} ${it.timeFormatted}" },
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                    }
                }
            },
            confirmButton = {}
        )
    }
}

/** One radio choice of the settings dialog; tapping the row selects it. */
@Composable
private fun OptionRow(label: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .selectable(selected = selected, onClick = onSelect),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // onClick is null, so the row's selectable modifier is the only click target and a tap
        // anywhere on the row, not just on the circle, selects the option.
        RadioButton(selected = selected, onClick = null)
        Text(label)
    }
}
