/*
 * Renders the home dashboard as one lazy list driven by two flows from HomeViewModel, the UI state
 * and the stored preferences, and recomposes whenever either emits. Each row reads the current
 * snapshot and sends user actions back, either to view-model methods for location detection,
 * clearing the location message and palette choice, or to onNavigate with a route string. The
 * first-launch notice is the one action that skips the view model: it writes to a
 * UserPreferencesRepository from a scope tied to this composition, and the notice stays until the
 * collected preferences report it dismissed.
 */
package com.example.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.ui.navigation.Screen
import com.example.ui.theme.AppPalette
import kotlinx.coroutines.launch

// Small close icon tinted for primary-container surfaces
internal val closeIconContent: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        modifier = Modifier.size(14.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer
    )
}

/**
 * Today at a glance from [HomeViewModel]: city, Hijri date, the six prayer times with the next one
 * marked, the live countdown, the hadith of the day and today's tasbeeh total; plus location
 * detection, the palette picker and the first-launch notice, whose close is stored for good.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(viewModel: HomeViewModel, onNavigate: (String) -> Unit) {
    // Both values are delegated, so every read of state or prefs returns the latest collected
    // value and a new emission recomposes the screen.
    val state by viewModel.uiState.collectAsState()
    val prefs by viewModel.preferences.collectAsState()
    val context = LocalContext.current
    // remember has no keys, so one repository instance lives for as long as this screen stays in
    // composition instead of one per recomposition.
    val repo = remember { UserPreferencesRepository(context) }
    // This scope is cancelled when HomeScreen leaves composition, and any preference write still
    // running in it is cancelled too.
    val scope = rememberCoroutineScope()
    // Copied into a local because state is a delegated property and cannot be smart-cast, so this
    // lets the null check below make schedule non-null inside the prayer card.
    val schedule = state.schedule

    Scaffold(
        topBar = { TopAppBar(title = { Text(Screen.Home.title) }) },
        modifier = Modifier.testTag("home_screen")
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).testTag("home_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The notice is built only while the stored flag is false, so it never returns after a
            // close that has been saved.
            if (!prefs.isFirstLaunchNoticeDismissed) {
                item {
                    MessageCard(
                        text = "Prayer times follow your stored city. Allow location access or tap Detect location to use where you are.",
                        onClose = { scope.launch { repo.setFirstLaunchNoticeDismissed(true) } },
                        closeTag = "notice_close"
                    )
                }
            }
            item {
                Column {
                    Text(state.cityName, style = MaterialTheme.typography.headlineSmall, modifier = Modifier.testTag("home_city"))
                    // While no schedule is loaded this shows an empty line under the city name, so
                    // the header keeps its shape.
                    Text(schedule?.hijriDateFormatted.orEmpty())
                }
            }
            item {
                // The button is disabled while detection runs, so repeated taps cannot start a
                // second request, and its label shows the busy state.
                Button(onClick = viewModel::detectLocation, enabled = !state.isDetectingLocation) {
                    Text(if (state.isDetectingLocation) "Detecting location..." else "Detect location")
                }
            }
            // This card exists only while the view model holds a message, and its close clears
            // that message, which removes the item.
            state.locationMessage?.let { message ->
                item { MessageCard(message, viewModel::clearLocationMessage, "location_message_close") }
            }
            // Without a schedule the whole card is left out, including the countdown, progress bar
            // and prayer rows.
            if (schedule != null) {
                item {
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                            // With no next prayer the heading line is skipped, but the rows below
                            // still render.
                            schedule.nextPrayer?.let { Text("Next: ${it.name.displayName}", fontWeight = FontWeight.Bold) }
                            Text(schedule.countdownFormatted, modifier = Modifier.testTag("countdown"))
                            // The lambda form reads progress at draw time, and the indicator reads
                            // it as a fraction where 0 is empty and 1 is full.
                            LinearProgressIndicator(
                                progress = { schedule.progressToNextPrayer },
                                modifier = Modifier.fillMaxWidth()
                            )
                            // One row per prayer, in the order the schedule lists them.
                            schedule.prayers.forEach { prayer ->
                                Row(modifier = Modifier.fillMaxWidth().testTag("prayer_row")) {
                                    // The next prayer is bold and gets an extra "Next" label
                                    // before its time, while the others stay normal weight.
                                    val weight = if (prayer.isNext) FontWeight.Bold else FontWeight.Normal
                                    // weight(1f) lets the name take all spare width, which pushes
                                    // the time to the right edge.
                                    Text(prayer.name.displayName, fontWeight = weight, modifier = Modifier.weight(1f))
                                    if (prayer.isNext) Text("Next  ", color = MaterialTheme.colorScheme.primary)
                                    Text(prayer.timeFormatted, fontWeight = weight)
                                }
                            }
                        }
                    }
                }
            }
            // The hadith card appears only when one is loaded, and tapping it navigates to the
            // Hadith screen.
            state.hadithOfTheDay?.let { hadith ->
                item {
                    Card(onClick = { onNavigate(Screen.Hadith.route) }, modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(16.dp)) {
                            Text("Hadith of the Day", fontWeight = FontWeight.Bold)
                            Text(hadith.englishText)
                            Text("${hadith.narrator} - ${hadith.collectionName} ${hadith.hadithNumber}", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
            item {
                // The count shown is from the UI state, and tapping opens the Tasbeeh screen.
                Card(onClick = { onNavigate(Screen.Tasbeeh.route) }, modifier = Modifier.fillMaxWidth()) {
                    Text("Today's tasbeeh: ${state.todayTasbeehCount}", modifier = Modifier.padding(16.dp))
                }
            }
            item {
                Column {
                    Text("Palette", fontWeight = FontWeight.Bold)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.testTag("palette_row")) {
                        // A chip is marked selected when its id equals state.selectedPalette, so
                        // exactly one chip is lit only if that string matches one AppPalette id.
                        items(AppPalette.entries) { palette ->
                            FilterChip(
                                selected = state.selectedPalette == palette.id,
                                onClick = { viewModel.selectPalette(palette.id) },
                                label = { Text(palette.displayName) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A dismissible message on the primary container, closed with [closeIconContent].
 */
@Composable
private fun MessageCard(text: String, onClose: () -> Unit, closeTag: String) {
    // Used for both the first-launch notice and the location message, which differ only in text,
    // close action and test tag.
    Card(
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
    ) {
        // Only start padding is set, since the IconButton's own touch area supplies the space on
        // the right.
        Row(modifier = Modifier.padding(start = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets long text wrap within the remaining width, so the close button stays
            // visible.
            Text(text, color = MaterialTheme.colorScheme.onPrimaryContainer, modifier = Modifier.weight(1f))
            // closeTag gives each card's close button its own tag, so the two banners can be told
            // apart in tests.
            IconButton(onClick = onClose, modifier = Modifier.testTag(closeTag), content = closeIconContent)
        }
    }
}
