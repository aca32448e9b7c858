/*
 * Renders the duas screen from DuasViewModel's state and sends every user action back to the view
 * model: tab changes, search text, category selection and bookmark toggles. One LazyColumn shows
 * either the saved bookmarks or, on the first tab, a search field followed by category rows or dua
 * cards. Which of the last two appears depends on selectedCategory and whether the query is blank.
 * BookmarkTabs and BookmarkCard are internal so the hadith screen reuses them with the same tab
 * indices and card layout. Nothing is kept locally, so a toggle or selection shows only after the
 * view model publishes a new state.
 */
package com.example.ui.screens.duas

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.entity.BookmarkEntity
import com.example.data.model.DuaItem

/**
 * Categories tab: the search field, then the categories, or the selected category's duas or the
 * search results. Bookmarks tab: the saved rows. Back leaves a category before leaving the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DuasScreen(
    viewModel: DuasViewModel,
    onBack: () -> Unit
) {
    // category is read once per composition, so the title, the back button and the list all agree
    // on the same selection.
    val state by viewModel.uiState.collectAsState()
    val category = state.selectedCategory

    // The title falls back to "Duas & Azkar" with no category open. Back checks the category
    // captured in this composition, so after selectCategory(null) a second press leaves only once
    // the screen has recomposed.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(category?.title ?: "Duas & Azkar") },
                navigationIcon = {
                    IconButton(
                        onClick = { if (category != null) viewModel.selectCategory(null) else onBack() },
                        content = ComposableSingletonsDuasScreen.backIcon
                    )
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // setActiveTab receives the tapped index, 0 for Categories and 1 for Bookmarks, and
            // the choice returns as state.activeTab.
            BookmarkTabs(state.activeTab, "Categories", viewModel::setActiveTab)
            LazyColumn(
                modifier = Modifier.fillMaxSize().testTag("duas_list"),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Only index 1 shows bookmarks; any other value falls to the categories content.
                if (state.activeTab == 1) {
                    // The message is added ahead of an items call that then adds nothing, so it is
                    // the only row.
                    if (state.bookmarksList.isEmpty()) item { Text("No bookmarks yet") }
                    // Keys are bookmark ids, so rows keep their identity when bookmarks are added
                    // or removed; LazyColumn requires these keys to be unique.
                    items(state.bookmarksList, key = { it.id }) { BookmarkCard(it) }
                } else {
                    item {
                        // The field shows state.searchQuery, so each keystroke goes to
                        // onSearchQueryChanged and the text displayed is whatever the view model
                        // keeps.
                        OutlinedTextField(
                            value = state.searchQuery,
                            onValueChange = viewModel::onSearchQueryChanged,
                            placeholder = ComposableSingletonsDuasScreen.searchPlaceholder,
                            leadingIcon = ComposableSingletonsDuasScreen.searchIcon,
                            trailingIcon = if (state.searchQuery.isNotEmpty()) {
                                {
                                    // Present only while the query is non-empty; it clears by
                                    // sending an empty string through the same handler as typing.
                                    IconButton(
                                        onClick = { viewModel.onSearchQueryChanged("") },
                                        content = ComposableSingletonsDuasScreen.clearIcon
                                    )
                                }
                            } else null,
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth().testTag("duas_search")
                        )
                    }
                    // A query of only spaces counts as blank, so it still shows the categories,
                    // even though the clear button appears for it. Typing "sleep" with no category
                    // open switches to duasList.
                    if (category == null && state.searchQuery.isBlank()) {
                        items(state.categories, key = { it.id }) { cat ->
                            ListItem(
                                headlineContent = { Text(cat.title) },
                                supportingContent = { Text("${cat.count} duas") },
                                modifier = Modifier.clickable { viewModel.selectCategory(cat) }
                            )
                        }
                    } else {
                        // The same duasList serves a selected category and a search, so one
                        // message covers both when empty.
                        if (state.duasList.isEmpty()) item { Text("No duas found") }
                        // Each card's icon reads bookmarkedIds, and toggleBookmark gets the whole
                        // DuaItem; the icon flips only after the view model updates bookmarkedIds.
                        items(state.duasList, key = { it.id }) { dua ->
                            DuaCard(
                                dua = dua,
                                bookmarked = dua.id in state.bookmarkedIds,
                                onToggleBookmark = { viewModel.toggleBookmark(dua) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/** One dua with all its texts; the benefit line shows only when the dua has one. */
@Composable
private fun DuaCard(dua: DuaItem, bookmarked: Boolean, onToggleBookmark: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row {
                // weight(1f) gives the title all the width the icon button leaves, so a long title
                // wraps instead of pushing the button out.
                Text(dua.title, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                // The tag carries the dua id, as dua_bookmark_<id>, so tests can reach one card's
                // button.
                IconButton(
                    onClick = onToggleBookmark,
                    modifier = Modifier.testTag("dua_bookmark_${dua.id}")
                ) {
                    // A filled icon described as "Remove bookmark" means already saved; the
                    // outline described as "Bookmark" means not saved.
                    Icon(
                        if (bookmarked) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                        contentDescription = if (bookmarked) "Remove bookmark" else "Bookmark"
                    )
                }
            }
            // Arabic is set at 22sp and aligned to the end edge, and fillMaxWidth gives it the
            // full card width to align within.
            Text(dua.arabicText, fontSize = 22.sp, textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth())
            Text(dua.transliteration, style = MaterialTheme.typography.bodyMedium)
            Text(dua.translation, style = MaterialTheme.typography.bodyMedium)
            Text(dua.reference, style = MaterialTheme.typography.labelMedium)
            // repeatCount prints as given, e.g. 3 gives "Repeat 3×".
            Text("Repeat ${dua.repeatCount}×", style = MaterialTheme.typography.labelMedium)
            if (dua.benefit.isNotBlank()) {
                Text("Benefit: ${dua.benefit}", style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

/** The two tabs of a screen with bookmarks: [firstTitle] (index 0) and "Bookmarks" (index 1). */
@Composable
internal fun BookmarkTabs(activeTab: Int, firstTitle: String, onSelect: (Int) -> Unit) {
    // Only 0 and 1 match a tab; the same value moves the indicator and sets each Tab's selected
    // flag.
    TabRow(selectedTabIndex = activeTab) {
        Tab(selected = activeTab == 0, onClick = { onSelect(0) }, text = { Text(firstTitle) })
        Tab(selected = activeTab == 1, onClick = { onSelect(1) }, text = { Text("Bookmarks") })
    }
}

/** A saved row shown from its own copied texts. */
@Composable
internal fun BookmarkCard(bookmark: BookmarkEntity) {
    // The tag uses referenceId, while both screens key their lists by the row's id.
    Card(modifier = Modifier.fillMaxWidth().testTag("bookmark_${bookmark.referenceId}")) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(bookmark.title, fontWeight = FontWeight.Bold)
            Text(bookmark.subtitle, style = MaterialTheme.typography.labelMedium)
            // Uses the same 22sp end-aligned Arabic style as DuaCard, so saved rows read like the
            // cards they came from.
            Text(bookmark.detailArabic, fontSize = 22.sp, textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth())
            Text(bookmark.detailEnglish, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
