/*
 * Renders the tasbeeh counter from one state flow: the day's total, the selected dhikr's text, a
 * progress bar, a tap circle showing count over target, target chips, and the Reset and Presets
 * buttons. Every action goes to TasbeehViewModel, and the screen shows its effect only through the
 * next emitted state. The presets sheet and the history dialog are drawn after the Scaffold and
 * appear only while their state flags are true. Opening and closing them always means setting
 * those flags through the view model, never through local state.
 */
package com.example.ui.screens.tasbeeh

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.screens.prayer.ComposableSingletons

/** Targets the chips offer. */
private val TARGET_CHOICES = listOf(33, 99, 100)

/**
 * The counter for the selected dhikr: each tap on the large circle calls increment, Reset logs a
 * partial count; history and presets open over it as the state says.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TasbeehScreen(
    viewModel: TasbeehViewModel,
    onBack: () -> Unit
) {
    // One snapshot drives both the main column and the two overlays, so a change to a flag and a
    // change to the count always render together.
    val state by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Tasbeeh Counter") },
                navigationIcon = {
                    IconButton(onClick = onBack, content = ComposableSingletons.backIcon)
                },
                actions = {
                    IconButton(
                        onClick = { viewModel.setShowHistoryDialog(true) },
                        modifier = Modifier.testTag("tasbeeh_history_button")
                    ) {
                        // The button only sets the history flag; the dialog itself is drawn at the
                        // end of this function once the state reports the flag as true.
                        Icon(Icons.Default.History, contentDescription = "History")
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The total is shown exactly as the state gives it; the screen does not add the
            // current count to it.
            Text(
                "Today's total: ${state.totalToday}",
                modifier = Modifier.testTag("tasbeeh_today_total")
            )
            Text(state.selectedDhikr.arabic, fontSize = 28.sp, textAlign = TextAlign.Center)
            Text(state.selectedDhikr.transliteration, style = MaterialTheme.typography.titleMedium)
            Text(state.selectedDhikr.meaning, style = MaterialTheme.typography.bodyMedium)
            // The bar expects a fraction from 0 to 1, so a progress of 0.5 fills half of it; the
            // fraction is taken from state as given.
            LinearProgressIndicator(
                progress = { state.progress },
                modifier = Modifier.fillMaxWidth()
            )
            // The whole 200 dp circle is the tap target. Each click calls increment once, and the
            // number inside changes only when the new state arrives.
            Surface(
                shape = CircleShape,
                color = MaterialTheme.colorScheme.primaryContainer,
                modifier = Modifier
                    .size(200.dp)
                    .clickable { viewModel.increment() }
                    .testTag("tasbeeh_tap")
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        "${state.currentCount} / ${state.targetCount}",
                        fontSize = 36.sp,
                        modifier = Modifier.testTag("tasbeeh_count")
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected only when targetCount equals its value exactly, so a preset
                // whose target is not 33, 99 or 100 leaves all three chips unselected.
                TARGET_CHOICES.forEach { target ->
                    FilterChip(
                        selected = state.targetCount == target,
                        onClick = { viewModel.setTarget(target) },
                        label = { Text("$target") }
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { viewModel.reset() }) { Text("Reset") }
                OutlinedButton(onClick = { viewModel.setShowPresetsSheet(true) }) { Text("Presets") }
            }
        }
    }

    // The sheet stays up until onDismissRequest sets the flag to false. Choosing a preset only
    // calls selectPreset, so whether the sheet then closes depends on the state that call emits.
    if (state.showPresetsSheet) {
        ModalBottomSheet(onDismissRequest = { viewModel.setShowPresetsSheet(false) }) {
            LazyColumn {
                // The rows come from the view model's fixed PRESETS list, and each shows its
                // Arabic text and its default target.
                items(TasbeehViewModel.PRESETS) { preset ->
                    ListItem(
                        headlineContent = { Text(preset.title) },
                        supportingContent = { Text("${preset.arabic}  ·  ${preset.defaultTarget}") },
                        modifier = Modifier.clickable { viewModel.selectPreset(preset) }
                    )
                }
            }
        }
    }

    // Both the Close button and dismissing the dialog set the same flag to false. Clear only calls
    // clearHistory, so the dialog stays open unless the state flag changes.
    if (state.showHistoryDialog) {
        AlertDialog(
            onDismissRequest = { viewModel.setShowHistoryDialog(false) },
            title = { Text("History") },
            text = {
                if (state.logs.isEmpty()) {
                    // An empty log list shows this line instead of an empty LazyColumn.
                    Text("No history yet")
                } else {
                    LazyColumn {
                        // Each card shows the dhikr title, the count reached, the target and the
                        // entry's dateKey exactly as stored, with no formatting applied.
                        items(state.logs) { log ->
                            Card(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                                Text(
                                    "${log.dhikrTitle}: ${log.count} / ${log.target}  (${log.dateKey})",
                                    modifier = Modifier.padding(8.dp).testTag("tasbeeh_log")
                                )
                            }
                        }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { viewModel.setShowHistoryDialog(false) }) { Text("Close") }
            },
            dismissButton = {
                TextButton(onClick = { viewModel.clearHistory() }) { Text("Clear") }
            }
        )
    }
}
