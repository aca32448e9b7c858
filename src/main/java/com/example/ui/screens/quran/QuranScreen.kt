/*
 * Hosts the whole Quran section in one screen driven by QuranViewModel's uiState and the stored
 * preferences. A top-level when picks a loading spinner, the reader for the open surah, or the
 * tabbed browser with surah search and bookmarks. Every tap is passed to the view model, and the
 * screen redraws from the state it emits. Font family, Arabic size and the transliteration and
 * translation switches come from preferences and change only through view model calls.
 */
package com.example.ui.screens.quran

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.preferences.UserPreferences
import com.example.data.model.Ayah
import com.example.data.model.Surah
import com.example.ui.navigation.Screen
import com.example.ui.screens.duas.BookmarkTabs
import com.example.ui.theme.getAppFontFamily
import com.example.ui.theme.getArabicFontFamily
import com.example.ui.screens.prayer.ComposableSingletons

/**
 * With no surah open: the Surahs tab (search and list) or the Bookmarks tab. With a surah open or
 * loading: its ayahs in the stored fonts and size, and back closes the surah before it leaves the
 * screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun QuranScreen(
    viewModel: QuranViewModel,
    onBack: () -> Unit
) {
    val state by viewModel.uiState.collectAsState()
    val prefs by viewModel.preferences.collectAsState()
    val surah = state.currentSurah
    // True while a surah is open or still loading; both back paths use it to close the surah
    // instead of leaving the screen.
    val reading = surah != null || state.isLoadingSurah

    // Enabled only while reading, so system back then clears the surah; once nothing is open it
    // falls through to the normal back handling, which leaves the screen.
    BackHandler(enabled = reading) { viewModel.clearSelectedSurah() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(surah?.englishName ?: Screen.Quran.title) },
                navigationIcon = {
                    IconButton(
                        onClick = { if (reading) viewModel.clearSelectedSurah() else onBack() },
                        modifier = Modifier.testTag("quran_back"),
                        content = ComposableSingletons.backIcon
                    )
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            when {
                // Loading is tested first, so the spinner replaces any surah still held in state
                // until loading ends.
                state.isLoadingSurah -> CircularProgressIndicator(
                    modifier = Modifier.padding(24.dp).testTag("quran_loading")
                )
                surah != null -> SurahReader(surah, state, prefs, viewModel)
                else -> {
                    // Tab 0 shows the surah list and any other index shows bookmarks.
                    BookmarkTabs(state.activeTab, "Surahs", viewModel::setActiveTab)
                    if (state.activeTab == 0) SurahList(state, prefs, viewModel) else BookmarkList(state, prefs, viewModel)
                }
            }
        }
    }
}

@Composable
private fun SurahList(state: QuranUiState, prefs: UserPreferences, viewModel: QuranViewModel) {
    // Each keystroke goes to onSearchQueryChanged, and the list shows filteredSurahs, so the
    // filtering happens in the view model.
    OutlinedTextField(
        value = state.searchQuery,
        onValueChange = viewModel::onSearchQueryChanged,
        modifier = Modifier.fillMaxWidth().padding(16.dp).testTag("quran_search"),
        placeholder = { Text("Search by name or number") },
        singleLine = true
    )
    LazyColumn(modifier = Modifier.testTag("surah_list")) {
        // Keyed by surah number; a tap asks the view model to load that surah, which turns reading
        // on above.
        items(state.filteredSurahs, key = { it.number }) { surah ->
            ListItem(
                leadingContent = { Text("${surah.number}") },
                headlineContent = { Text(surah.englishName) },
                supportingContent = { Text("${surah.englishMeaning} · ${surah.totalAyahs} ayahs") },
                trailingContent = {
                    Text(surah.arabicName, fontFamily = getArabicFontFamily(prefs.selectedFont))
                },
                modifier = Modifier.clickable { viewModel.selectSurah(surah.number) }
            )
        }
    }
}

/**
 * A bookmark's referenceId is "surah:ayah"; tapping it opens that surah.
 */
@Composable
private fun BookmarkList(state: QuranUiState, prefs: UserPreferences, viewModel: QuranViewModel) {
    // The empty message is drawn above the list rather than in its place; the list then has no
    // rows.
    if (state.bookmarksList.isEmpty()) {
        Text("No bookmarks yet", modifier = Modifier.padding(16.dp))
    }
    LazyColumn(modifier = Modifier.testTag("bookmark_list")) {
        items(state.bookmarksList, key = { it.id }) { bookmark ->
            ListItem(
                headlineContent = { Text(bookmark.title) },
                supportingContent = {
                    Column {
                        // The Arabic detail uses the Quran font and the English detail the app
                        // font, as in the reader.
                        Text(bookmark.detailArabic, fontFamily = getArabicFontFamily(prefs.selectedFont))
                        Text(bookmark.detailEnglish, fontFamily = getAppFontFamily(prefs.appFontFamily))
                    }
                },
                modifier = Modifier.clickable {
                    // Only the surah number is taken: "2:255" gives "2", so selectSurah(2) is
                    // called and the ayah part is not used here.
                    viewModel.selectSurah(bookmark.referenceId.substringBefore(':').toInt())
                }
            )
        }
    }
}

@Composable
private fun SurahReader(surah: Surah, state: QuranUiState, prefs: UserPreferences, viewModel: QuranViewModel) {
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("ayah_list"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The controls are the list's first item, so they scroll away with the ayahs.
        item {
            Column {
                Text("Arabic font size: ${prefs.quranFontSize.toInt()}")
                // Each drag step calls setFontSize and the value comes back through prefs, so the
                // label and every ayah resize during the drag; the label truncates, so 23.7 shows
                // as 23.
                Slider(
                    value = prefs.quranFontSize,
                    onValueChange = viewModel::setFontSize,
                    valueRange = 16f..40f,
                    modifier = Modifier.testTag("quran_font_size")
                )
                SwitchRow("Transliteration", prefs.showTransliteration, "toggle_transliteration") {
                    viewModel.toggleTransliteration()
                }
                SwitchRow("Translation", prefs.showTranslation, "toggle_translation") {
                    viewModel.toggleTranslation()
                }
            }
        }
        // A surah with no ayahs still opens and shows this note in place of an empty reader.
        if (surah.ayahs.isEmpty()) {
            item {
                Text(
                    "The text of ${surah.englishName} is not included in this app yet.",
                    modifier = Modifier.testTag("surah_not_shipped")
                )
            }
        }
        // Keyed by numberInSurah, which must be unique within the surah.
        items(surah.ayahs, key = { it.numberInSurah }) { ayah ->
            AyahCard(surah, ayah, state, prefs, viewModel)
        }
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, tag: String, onToggle: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(label, modifier = Modifier.weight(1f))
        // The new checked value is ignored; the toggle call flips the stored flag, and the switch
        // follows prefs.
        Switch(checked = checked, onCheckedChange = { onToggle() }, modifier = Modifier.testTag(tag))
    }
}

@Composable
private fun AyahCard(surah: Surah, ayah: Ayah, state: QuranUiState, prefs: UserPreferences, viewModel: QuranViewModel) {
    val n = ayah.numberInSurah
    // Bookmark ids use the form "surah:ayah", so surah 2, ayah 255 gives "2:255", the same form
    // BookmarkList splits.
    val bookmarked = "${surah.number}:$n" in state.bookmarkedAyahIds
    // Compares only the ayah number within the open surah.
    val current = state.playingAyahNumber == n
    val appFont = getAppFontFamily(prefs.appFontFamily)
    Card(modifier = Modifier.fillMaxWidth().testTag("ayah_$n")) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${surah.number}:$n", modifier = Modifier.weight(1f), style = MaterialTheme.typography.labelLarge)
                IconButton(onClick = { viewModel.toggleBookmark(ayah) }, modifier = Modifier.testTag("bookmark_$n")) {
                    Icon(
                        if (bookmarked) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                        contentDescription = if (bookmarked) "Remove bookmark" else "Bookmark"
                    )
                }
                // The same button starts and stops playback; toggleAudioPlayback receives the ayah
                // number.
                IconButton(
                    onClick = { viewModel.toggleAudioPlayback(n) },
                    modifier = Modifier.testTag("play_$n")
                ) {
                    // Buffering is tested before playing, so the current ayah shows the spinner
                    // while it buffers; every other ayah shows Play.
                    when {
                        current && state.isAudioBuffering -> CircularProgressIndicator(
                            modifier = Modifier.size(20.dp).semantics { contentDescription = "Buffering" },
                            strokeWidth = 2.dp
                        )
                        current && state.isAudioPlaying -> Icon(Icons.Filled.Stop, contentDescription = "Stop")
                        else -> Icon(Icons.Filled.PlayArrow, contentDescription = "Play")
                    }
                }
            }
            // Line height is 1.6 times the size, so a size of 24 gives a 38.4 sp line height.
            Text(
                ayah.arabicText,
                modifier = Modifier.fillMaxWidth(),
                fontFamily = getArabicFontFamily(prefs.selectedFont),
                fontSize = prefs.quranFontSize.sp,
                lineHeight = (prefs.quranFontSize * 1.6f).sp
            )
            // Transliteration is set in italics in the app font and the translation in the plain
            // app font; each shows only while its preference is on.
            if (prefs.showTransliteration) {
                Text(ayah.transliteration, fontFamily = appFont, fontStyle = FontStyle.Italic)
            }
            if (prefs.showTranslation) {
                Text(ayah.translation, fontFamily = appFont)
            }
        }
    }
}
