/*
 * Draws the Qibla finder from QiblaViewModel's uiState: text for the city, bearing and distance, a
 * circular dial, a facing message and a city picker dialog. The screen only reads qiblaInfo and
 * the facing flag, and it sends the picker's open, close and city choice back to the view model.
 * The heading and both angles arrive through state.
 */
package com.example.ui.screens.qibla

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.navigation.Screen
import com.example.ui.screens.prayer.ComposableSingletons
import java.util.Locale

/**
 * City, bearing and distance to the Kaaba, a compass dial turned by the live heading with an arrow
 * at the relative angle, the facing state and the city selector, all from [QiblaViewModel].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QiblaScreen(
    viewModel: QiblaViewModel,
    onBack: () -> Unit
) {
    // Each uiState emission recomposes the screen, so the dial and arrow turn as often as the
    // state updates.
    val state by viewModel.uiState.collectAsState()
    // Used without null checks below, so every state must hold a qiblaInfo.
    val info = state.qiblaInfo

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Screen.Qibla.title) },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletons.backIcon) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(state.currentCity, style = MaterialTheme.typography.titleLarge)
            // Locale.US keeps a dot as the decimal separator on every device, and %.1f rounds to
            // one place, so 58.46 shows as 58.5°.
            Text(
                String.format(Locale.US, "Qibla bearing: %.1f°", info.bearingDegrees),
                modifier = Modifier.testTag("qibla_bearing")
            )
            // %,.0f rounds to whole kilometres and adds grouping commas, so 4321.6 becomes "4,322
            // km".
            Text(String.format(Locale.US, "Distance to the Kaaba: %,.0f km", info.distanceKm))

            // The dial turns against the heading so "N" keeps pointing north; the arrow inside it
            // points at the Qibla relative to the top of the device.
            OutlinedCard(shape = CircleShape, modifier = Modifier.size(220.dp)) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    // rotate takes degrees clockwise, so a heading of 90 turns the dial 90 degrees
                    // counterclockwise and puts N at the left edge.
                    Box(modifier = Modifier.fillMaxSize().rotate(-info.compassHeading)) {
                        Text("N", fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.TopCenter).padding(8.dp))
                    }
                    // The icon points up when not rotated, so a relativeAngle of 0 means the Qibla
                    // is straight ahead; its tint turns primary while isFacingQibla is true.
                    Icon(
                        Icons.Filled.Navigation,
                        contentDescription = "Qibla direction",
                        tint = if (state.isFacingQibla) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                        modifier = Modifier.size(96.dp).rotate(info.relativeAngle)
                    )
                }
            }
            // Both values are rounded to whole degrees here, while the bearing above keeps one
            // decimal.
            Text(String.format(Locale.US, "Heading: %.0f°  ·  Turn: %.0f°", info.compassHeading, info.relativeAngle))
            Text(
                if (state.isFacingQibla) "You are facing the Qibla" else "Turn until the arrow points up",
                fontWeight = FontWeight.Bold,
                modifier = Modifier.testTag("qibla_facing")
            )
            Button(onClick = { viewModel.setShowCitySelector(true) }) { Text("Choose city") }
        }
    }

    // A tap on a city calls only selectCity; this screen closes the dialog only through the Close
    // button or a dismissal.
    if (state.showCitySelector) {
        AlertDialog(
            onDismissRequest = { viewModel.setShowCitySelector(false) },
            title = { Text("Choose city") },
            text = {
                LazyColumn(modifier = Modifier.testTag("qibla_cities")) {
                    // The list is QiblaViewModel's own PRESET_CITIES, separate from the onboarding
                    // cities.
                    items(QiblaViewModel.PRESET_CITIES) { city ->
                        ListItem(
                            headlineContent = { Text(city.name) },
                            supportingContent = { Text(city.country) },
                            modifier = Modifier.clickable { viewModel.selectCity(city) }
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { viewModel.setShowCitySelector(false) }) { Text("Close") }
            }
        )
    }
}
