/*
 * Builds the settings list: chip groups for each single-choice preference, switch rows for
 * automatic location and per-prayer notifications, a font-size slider and a reset button. Each
 * group receives its options as pairs of stored value and label, and writes back through the
 * matching SettingsViewModel setter. No control keeps the chosen value itself except the slider,
 * whose local copy is reset whenever the stored size changes.
 */
package com.example.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.example.data.local.preferences.notifies
import com.example.data.model.PrayerName
import com.example.ui.navigation.Screen
import com.example.ui.screens.onboarding.fontOptions
import com.example.ui.screens.onboarding.languageOptions
import com.example.ui.screens.prayer.ComposableSingletons
import com.example.ui.theme.AppPalette
import kotlin.math.roundToInt

/** Stored value to label, in the order each choice lists them. */
private val languages = languageOptions.map { it.code to it.nativeName }
/**
 * Stored values are upper-case tokens, and Choice matches them against the preference ignoring
 * case, so a stored "dark" still selects the Dark chip.
 */
private val themes = listOf("LIGHT" to "Light", "DARK" to "Dark", "SYSTEM" to "System")
/**
 * Each method is stored as its short key, such as "MWL", while the chip shows the longer label
 * paired with it.
 */
private val calculationMethods = listOf(
    "MWL" to "Muslim World League", "ISNA" to "ISNA (North America)", "EGYPT" to "Egyptian Authority",
    "MAKKAH" to "Umm al-Qura (Makkah)", "KARACHI" to "Karachi", "TEHRAN" to "Tehran"
)
private val asrMethods = listOf("STANDARD" to "Standard (Shafi'i)", "HANAFI" to "Hanafi")
/**
 * Ids come from the same fontOptions list that onboarding offers, so both screens store the same
 * values.
 */
private val quranFonts = fontOptions.map { it.id to it.name }
private val appFontFamilies = listOf("SERIF" to "Serif", "SANS" to "Sans")

/**
 * Every control shows the stored preference and writes a change through [SettingsViewModel]; the
 * screen shows the new value once the store emits it. The top bar uses the palette's container
 * colour, so a palette change shows here at once.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(viewModel: SettingsViewModel, onBack: () -> Unit) {
    // prefs is the latest value the view model exposes, and every control below reads it on each
    // recomposition, so a write appears only once the new preferences are emitted.
    val prefs by viewModel.preferences.collectAsState()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Screen.Settings.title) },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletons.backIcon) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primaryContainer,
                    titleContentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                    navigationIconContentColor = MaterialTheme.colorScheme.onPrimaryContainer
                ),
                modifier = Modifier.testTag("settings_top_bar")
            )
        }
    ) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding).testTag("settings_list")) {
            item { Choice("Language", languages, prefs.selectedLanguage, viewModel::setLanguage) }
            item { Choice("Theme", themes, prefs.selectedTheme, viewModel::setTheme) }
            item {
                // The palette options are built from every AppPalette entry on each composition,
                // so a new entry appears here without any change to this screen.
                Choice("Palette", AppPalette.entries.map { it.id to it.displayName }, prefs.selectedPalette, viewModel::setPalette)
            }
            item { SwitchRow("Detect location automatically", prefs.isAutoLocation, onChange = viewModel::setAutoLocation) }
            item { Choice("Calculation method", calculationMethods, prefs.calculationMethod, viewModel::setCalculationMethod) }
            item { Choice("Asr method", asrMethods, prefs.asrMethod, viewModel::setAsrMethod) }
            item { SectionTitle("Prayer notifications") }
            // There is one switch row per PrayerName entry. The test tag and the value passed to
            // togglePrayerNotification both use the display name, while the switch state comes
            // from notifies for the enum value. The trailing lambda receives the new on/off value
            // from the row.
            items(PrayerName.entries) { prayer ->
                SwitchRow(
                    label = prayer.displayName,
                    checked = prefs.notifies(prayer),
                    modifier = Modifier.testTag("settings_notify_${prayer.displayName}")
                ) { viewModel.togglePrayerNotification(prayer.displayName, it) }
            }
            item { Choice("Quran font", quranFonts, prefs.selectedFont, viewModel::setFont) }
            item { Choice("App font", appFontFamilies, prefs.appFontFamily, viewModel::setAppFontFamily) }
            item {
                // The slider moves with a local value and stores it once the drag ends.
                var size by remember(prefs.quranFontSize) { mutableFloatStateOf(prefs.quranFontSize) }
                // The title rounds the float, so a drag to 23.6 reads "24" while 23.6 is the value
                // that gets stored.
                SectionTitle("Quran font size: ${size.roundToInt()}")
                // Values stay within 16 to 40, and nothing is written while the thumb moves; the
                // store is written only when onValueChangeFinished runs.
                Slider(
                    value = size,
                    onValueChange = { size = it },
                    onValueChangeFinished = { viewModel.setQuranFontSize(size) },
                    valueRange = 16f..40f,
                    modifier = Modifier.padding(horizontal = 16.dp)
                )
            }
            item {
                // Clearing the store also clears the onboarding flag, and the app then shows onboarding.
                Button(
                    onClick = { viewModel.resetInstallationDefaults() },
                    modifier = Modifier.padding(16.dp)
                ) { Text("Reset to defaults") }
            }
        }
    }
}

/**
 * Shared header for every group, padded at start, end and top but not below, so each group's
 * controls sit directly under it.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 16.dp)
    )
}

/** One chip per option; the chip whose value matches [selected] (ignoring case) is selected. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Choice(
    title: String,
    options: List<Pair<String, String>>,
    selected: String,
    onSelect: (String) -> Unit
) {
    SectionTitle(title)
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // Every option is compared with selected, and if none matches, for instance when the
        // stored value is empty, the group shows no chip selected. A tap always sends the option's
        // stored value, never its label.
        options.forEach { (value, label) ->
            FilterChip(
                selected = value.equals(selected, ignoreCase = true),
                onClick = { onSelect(value) },
                label = { Text(label) }
            )
        }
    }
}

/** The whole row toggles, so it carries the switch's on/off state. */
@Composable
private fun SwitchRow(
    label: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onChange: (Boolean) -> Unit
) {
    // The Switch has no handler of its own, so a tap anywhere on the row, including on the switch
    // itself, goes through toggleable, which calls onChange with the opposite of checked. The
    // caller's modifier is extended rather than replaced, so a test tag passed in stays on the
    // clickable row.
    ListItem(
        headlineContent = { Text(label) },
        trailingContent = { Switch(checked = checked, onCheckedChange = null) },
        modifier = modifier.toggleable(value = checked, role = Role.Switch, onValueChange = onChange)
    )
}
