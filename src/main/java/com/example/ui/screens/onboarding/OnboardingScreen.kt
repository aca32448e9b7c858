/*
 * Runs the first launch as a three-step wizard held entirely in remembered state: an integer step
 * picks which option grid is shown, and each grid writes its choice into its own state holder.
 * Nothing is stored until Finish, when one coroutine writes language, font, city and the completed
 * flag through UserPreferencesRepository, in that order. ChoiceGrid lays out any option list by
 * index and ChoiceCard draws each option with its highlight. languageOptions and fontOptions are
 * shared with Settings.
 */
package com.example.ui.screens.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.ui.theme.getArabicFontFamily
import kotlinx.coroutines.launch

/**
 * The languages offered on the first run and in Settings; "en" is preselected.
 */
internal val languageOptions = listOf(
    LanguageOption("en", "English", "English", "🇬🇧"),
    LanguageOption("ar", "العربية", "Arabic", "🇸🇦"),
    LanguageOption("ur", "اردو", "Urdu", "🇵🇰"),
    LanguageOption("id", "Bahasa Indonesia", "Indonesian", "🇮🇩"),
    LanguageOption("tr", "Türkçe", "Turkish", "🇹🇷"),
    LanguageOption("fr", "Français", "French", "🇫🇷")
)

/**
 * The preset cities; choosing one stores its coordinates with its name.
 */
private val cities = listOf(
    CityOption("Makkah", "Saudi Arabia", 21.4225, 39.8262),
    CityOption("Madinah", "Saudi Arabia", 24.4672, 39.6111),
    CityOption("Cairo", "Egypt", 30.0444, 31.2357),
    CityOption("Istanbul", "Turkey", 41.0082, 28.9784),
    CityOption("Jakarta", "Indonesia", -6.2088, 106.8456),
    CityOption("Karachi", "Pakistan", 24.8607, 67.0011),
    CityOption("London", "United Kingdom", 51.5074, -0.1278),
    CityOption("New York", "United States", 40.7128, -74.0060)
)

/**
 * The Quran fonts, also offered in Settings; the ids are the keys getArabicFontFamily knows,
 * UTHMANI preselected.
 */
internal val fontOptions = listOf(
    FontOption("UTHMANI", "Uthmani", "Madinah Mushaf style", "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ"),
    FontOption("AMIRI", "Amiri", "Classic Naskh", "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ"),
    FontOption("INDOPAK", "IndoPak", "South Asian script", "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ"),
    FontOption("SYSTEM", "System", "Device default font", "بِسْمِ اللَّهِ الرَّحْمَٰنِ الرَّحِيمِ")
)

/**
 * Indexed by step, so there must be one title per step; the buttons keep step within 0..2.
 */
private val stepTitles = listOf("Choose your language", "Choose your city", "Choose the Quran font")

/**
 * The first run in three steps: language, city (listed or typed) and Quran font. Finish stores
 * language and font, the listed city with its coordinates or the typed name alone (neither keeps
 * the stored city), and then the completed flag, on which MyImanApp moves to Home.
 */
@Composable
fun OnboardingScreen() {
    val context = LocalContext.current
    // Built once per composition with the screen's context; every write on Finish goes through
    // this instance.
    val repo = remember { UserPreferencesRepository(context) }
    // Coroutines started in this scope are cancelled when the screen leaves composition, including
    // the Finish writes if they are still running.
    val scope = rememberCoroutineScope()
    val step = remember { mutableIntStateOf(0) }
    // This default and UTHMANI below are the first entries of languageOptions and fontOptions, so
    // pressing only Next stores English, Uthmani and no city.
    val selectedLanguage = remember { mutableStateOf("en") }
    // Holds a name from cities; empty means none, and an empty name matches no entry when Finish
    // looks it up.
    val selectedCity = remember { mutableStateOf("") }
    val customCityInput = remember { mutableStateOf("") }
    val selectedFont = remember { mutableStateOf("UTHMANI") }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp).testTag("onboarding_screen"),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Welcome to MyIman", style = MaterialTheme.typography.headlineSmall)
        Text(stepTitles[step.intValue], style = MaterialTheme.typography.titleMedium)
        // weight(1f) gives the step content all the height the header and buttons leave, which
        // keeps the button row at the bottom and gives the lazy grid a bounded height.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when (step.intValue) {
                // Two columns with one cell per option; the index looks the option up again in
                // languageOptions.
                0 -> ChoiceGrid(languageOptions, 2, { _, _ -> GridItemSpan(1) }) { index ->
                    val lang = languageOptions[index]
                    ChoiceCard(selectedLanguage.value == lang.code, LanguageSelectAction(lang, selectedLanguage)) {
                        Text("${lang.flag} ${lang.nativeName}")
                        Text(lang.englishName, style = MaterialTheme.typography.bodySmall)
                    }
                }
                1 -> {
                    OutlinedTextField(
                        value = customCityInput.value,
                        onValueChange = {
                            customCityInput.value = it
                            // A typed city replaces any listed one.
                            selectedCity.value = ""
                        },
                        label = { Text("Or type your city") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag("custom_city")
                    )
                    ChoiceGrid(cities, 2, { _, _ -> GridItemSpan(1) }) { index ->
                        val city = cities[index]
                        // The highlight compares names, so an empty selectedCity, as typing leaves
                        // it, highlights no card.
                        ChoiceCard(selectedCity.value == city.name, CitySelectAction(city, selectedCity, customCityInput)) {
                            Text(city.name)
                            Text(city.country, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
                else -> ChoiceGrid(fontOptions, 1, { scope, _ -> GridItemSpan(scope.maxLineSpan) }) { index ->
                    val font = fontOptions[index]
                    // One card per row, since the grid has one column and each item spans
                    // maxLineSpan; selecting stores the id that getArabicFontFamily and Settings
                    // use.
                    ChoiceCard(selectedFont.value == font.id, { selectedFont.value = font.id }) {
                        Text(font.name)
                        Text(font.subtitle, style = MaterialTheme.typography.bodySmall)
                        // Every card renders the same sample in its own font, so the cards preview
                        // the fonts side by side.
                        Text(font.sampleText, fontFamily = getArabicFontFamily(font.id))
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Back is hidden on the first step, so step never drops below 0.
            if (step.intValue > 0) {
                OutlinedButton(onClick = { step.intValue-- }) { Text("Back") }
            }
            Button(
                onClick = {
                    if (step.intValue < 2) {
                        // Step stops at 2; from there the same button saves instead of moving past
                        // the last title.
                        step.intValue++
                    } else {
                        // The writes run one after another in a single coroutine, and the
                        // completed flag is issued last, after language, font and city.
                        scope.launch {
                            repo.setSelectedLanguage(selectedLanguage.value)
                            repo.setSelectedFont(selectedFont.value)
                            // A typed name wins over a listed city: "  Leeds " is trimmed to
                            // "Leeds" and goes through setCityName with no coordinates. A blank
                            // field falls back to the listed city, and with neither no city is
                            // written.
                            val typed = customCityInput.value.trim()
                            val listed = cities.find { it.name == selectedCity.value }
                            if (typed.isNotEmpty()) {
                                repo.setCityName(typed)
                            } else if (listed != null) {
                                repo.setLocation(listed.lat, listed.lng, listed.name)
                            }
                            repo.setOnboardingCompleted(true)
                        }
                    }
                },
                modifier = Modifier.testTag("onboarding_next")
            ) {
                // The label uses the same step < 2 test as the click handler, so "Finish" shows
                // exactly when a click will save.
                Text(if (step.intValue < 2) "Next" else "Finish")
            }
        }
    }
}

/**
 * A lazy grid over [options] through the index-based adapters; items are keyed by position.
 */
@Suppress("UNCHECKED_CAST")
@Composable
private fun ChoiceGrid(
    options: List<Any?>,
    columns: Int,
    span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    itemContent: @Composable (Int) -> Unit
) {
    // Cells are spaced 8dp apart both ways with 4dp around the whole grid; GridCells.Fixed splits
    // the width equally between the columns.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        contentPadding = PaddingValues(4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // count is the list size, so itemContent receives indices 0 until options.size, which each
        // caller uses to index the same list it passed in.
        items(
            count = options.size,
            // The grid falls back to the position for a null key.
            key = ItemKeyAt(DefaultItemKey, options) as (Int) -> Any,
            span = GridSpanAt(span, options),
            contentType = ItemContentTypeAt(DefaultItemKey, options)
        ) { index -> itemContent(index) }
    }
}

/**
 * One selectable option card, highlighted while [selected].
 */
@Composable
private fun ChoiceCard(selected: Boolean, onSelect: () -> Unit, content: @Composable () -> Unit) {
    // selectable gives the card its click and selection semantics; the container switches from
    // surface to primaryContainer while selected.
    Card(
        modifier = Modifier.fillMaxWidth().selectable(selected = selected, onClick = onSelect),
        colors = CardDefaults.cardColors(
            containerColor = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surface
        )
    ) {
        Column(modifier = Modifier.padding(12.dp)) { content() }
    }
}
