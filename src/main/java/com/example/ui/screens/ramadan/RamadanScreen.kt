/*
 * Draws the Ramadan page from one collected state object: a header card with either the countdown
 * or the "now" label plus today's suhoor and iftar times, a running fast count, and one checkbox
 * row for each of 30 days. The screen keeps no state of its own. Every checkbox tap goes to the
 * view model, and a tick changes only after the new state is emitted back through the flow.
 */
package com.example.ui.screens.ramadan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.navigation.Screen
import com.example.ui.screens.prayer.ComposableSingletons

/**
 * Today's suhoor and iftar times, the countdown to Ramadan and the 30-day fast tracker, all from
 * [RamadanViewModel].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RamadanScreen(
    viewModel: RamadanViewModel,
    onBack: () -> Unit
) {
    // Each emission of the view model's state flow recomposes the screen, so the card, the count
    // and all 30 checkboxes always read the same snapshot.
    val state by viewModel.uiState.collectAsState()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Screen.Ramadan.title) },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletons.backIcon) }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .testTag("ramadan_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        // The day count is read only when isRamadanNow is false; during Ramadan
                        // the label is fixed and daysUntilRamadan is ignored.
                        Text(
                            if (state.isRamadanNow) "Ramadan now" else "${state.daysUntilRamadan} days until Ramadan",
                            style = MaterialTheme.typography.titleLarge
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                            Column {
                                Text("Suhoor ends", style = MaterialTheme.typography.labelMedium)
                                Text(state.suhoorEndsTime, modifier = Modifier.testTag("ramadan_suhoor"))
                            }
                            Column {
                                Text("Iftar", style = MaterialTheme.typography.labelMedium)
                                Text(state.iftarStartsTime, modifier = Modifier.testTag("ramadan_iftar"))
                            }
                        }
                    }
                }
            }
            // The number comes straight from state rather than being counted from fastsTracked
            // here, so it shows whatever the view model reports.
            item {
                Text(
                    "Fasts completed: ${state.fastsCompletedCount} / 30",
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.testTag("ramadan_count")
                )
            }
            // The tracker always has exactly 30 rows, numbered 1 to 30, and the count line above
            // uses the same fixed total. A day missing from fastsTracked, or mapped to false,
            // shows unchecked. The new value that onCheckedChange passes in is ignored: the tap
            // only asks the view model to toggle that day, so the box flips once the state flow
            // reports the change.
            items((1..30).toList()) { day ->
                ListItem(
                    headlineContent = { Text("Day $day") },
                    trailingContent = {
                        Checkbox(
                            checked = state.fastsTracked[day] == true,
                            onCheckedChange = { viewModel.toggleFastCompleted(day) },
                            modifier = Modifier.testTag("fast_$day")
                        )
                    }
                )
            }
        }
    }
}
