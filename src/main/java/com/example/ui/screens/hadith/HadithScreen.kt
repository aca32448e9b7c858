/*
 * Renders the hadith screen from HadithViewModel's state in the same shape as the duas screen,
 * reusing its BookmarkTabs and BookmarkCard. With no collection selected and a blank query, the
 * first tab shows the hadith of the day and the collection cards; otherwise it shows hadithsList.
 * Every tap goes to the view model through setActiveTab, onSearchQueryChanged, selectCollection or
 * toggleBookmark. The screen redraws only from the new state the view model publishes.
 */
package com.example.ui.screens.hadith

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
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
import com.example.data.model.HadithItem
import com.example.ui.screens.duas.BookmarkCard
import com.example.ui.screens.duas.BookmarkTabs

/**
 * Collections tab: the search field, then the hadith of the day and the collections, or the
 * selected collection's hadiths or the search results. Bookmarks tab: the saved rows. Back leaves
 * a collection before leaving the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HadithScreen(
    viewModel: HadithViewModel,
    onBack: () -> Unit
) {
    // collection is read once, so the title, back handling and list use the same selection within
    // one composition.
    val state by viewModel.uiState.collectAsState()
    val collection = state.selectedCollection

    // The title is the open collection's name, or the fixed "Hadith Collections" when none is
    // open.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(collection?.name ?: "Hadith Collections") },
                navigationIcon = {
                    IconButton(
                        onClick = { if (collection != null) viewModel.selectCollection(null) else onBack() },
                        content = ComposableSingletonsHadithScreen.backIcon
                    )
                }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // The first tab is labelled Collections here; index 1 is always Bookmarks, set inside
            // BookmarkTabs.
            BookmarkTabs(state.activeTab, "Collections", viewModel::setActiveTab)
            LazyColumn(
                modifier = Modifier.fillMaxSize().testTag("hadith_list"),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Index 1 shows the saved rows with the same BookmarkCard as the duas screen;
                // every other index shows the collections content.
                if (state.activeTab == 1) {
                    // Added before an items call that adds nothing for an empty list, so the
                    // message is the only row.
                    if (state.bookmarksList.isEmpty()) item { Text("No bookmarks yet") }
                    items(state.bookmarksList, key = { it.id }) { BookmarkCard(it) }
                } else {
                    item {
                        // The field shows state.searchQuery, so what appears is what the view
                        // model keeps after onSearchQueryChanged.
                        OutlinedTextField(
                            value = state.searchQuery,
                            onValueChange = viewModel::onSearchQueryChanged,
                            placeholder = ComposableSingletonsHadithScreen.searchPlaceholder,
                            leadingIcon = ComposableSingletonsHadithScreen.searchIcon,
                            trailingIcon = if (state.searchQuery.isNotEmpty()) {
                                {
                                    // Shown only for a non-empty query; it clears by sending an
                                    // empty string through the typing handler.
                                    IconButton(
                                        onClick = { viewModel.onSearchQueryChanged("") },
                                        content = ComposableSingletonsHadithScreen.clearIcon
                                    )
                                }
                            } else null,
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth().testTag("hadith_search")
                        )
                    }
                    // A query of only spaces is blank, so the browse view stays even though the
                    // clear button appears for that query.
                    if (collection == null && state.searchQuery.isBlank()) {
                        item { Text("Hadith of the Day", style = MaterialTheme.typography.titleMedium) }
                        // hadithOfTheDay is used without a null check, and its icon reads the same
                        // bookmarkedIds as the list cards, so it matches that hadith wherever else
                        // it is shown.
                        item {
                            HadithCard(
                                hadith = state.hadithOfTheDay,
                                bookmarked = state.hadithOfTheDay.id in state.bookmarkedIds,
                                onToggleBookmark = { viewModel.toggleBookmark(state.hadithOfTheDay) }
                            )
                        }
                        // Keyed by collection id. The whole card is clickable and opens the
                        // collection through selectCollection.
                        items(state.collections, key = { it.id }) { coll ->
                            Card(modifier = Modifier.fillMaxWidth().clickable { viewModel.selectCollection(coll) }) {
                                Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                    Text(coll.name, fontWeight = FontWeight.Bold)
                                    Text(coll.arabicName, fontSize = 20.sp)
                                    // Scholar and count share one line, e.g. a totalCount of 100
                                    // ends in "· 100 hadiths".
                                    Text("${coll.scholar} · ${coll.totalCount} hadiths", style = MaterialTheme.typography.labelMedium)
                                    Text(coll.description, style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                    } else {
                        // One message covers both an empty collection and a search with no match.
                        if (state.hadithsList.isEmpty()) item { Text("No hadiths found") }
                        // Each icon reflects bookmarkedIds, and the toggle passes the whole
                        // HadithItem to the view model.
                        items(state.hadithsList, key = { it.id }) { hadith ->
                            HadithCard(
                                hadith = hadith,
                                bookmarked = hadith.id in state.bookmarkedIds,
                                onToggleBookmark = { viewModel.toggleBookmark(hadith) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/** One hadith with its source, chapter, narrator, both texts and grade. */
@Composable
private fun HadithCard(hadith: HadithItem, bookmarked: Boolean, onToggleBookmark: () -> Unit) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row {
                // Reads as the collection name, "#", then the number, e.g. number 12 gives "<name>
                // #12"; weight(1f) leaves the icon button its own space.
                Text(
                    "${hadith.collectionName} #${hadith.hadithNumber}",
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // The tag includes the hadith id under a hadith_bookmark_ prefix, distinct from
                // DuaCard's dua_bookmark_ tags.
                IconButton(
                    onClick = onToggleBookmark,
                    modifier = Modifier.testTag("hadith_bookmark_${hadith.id}")
                ) {
                    Icon(
                        if (bookmarked) Icons.Filled.Bookmark else Icons.Filled.BookmarkBorder,
                        contentDescription = if (bookmarked) "Remove bookmark" else "Bookmark"
                    )
                }
            }
            Text(hadith.chapterName, style = MaterialTheme.typography.labelMedium)
            Text(hadith.narrator, style = MaterialTheme.typography.labelMedium)
            // Arabic is 20sp here against 22sp in DuaCard and BookmarkCard, aligned to the end
            // edge across the full width.
            Text(hadith.arabicText, fontSize = 20.sp, textAlign = TextAlign.End, modifier = Modifier.fillMaxWidth())
            Text(hadith.englishText, style = MaterialTheme.typography.bodyMedium)
            Text("Grade: ${hadith.grade}", style = MaterialTheme.typography.labelSmall)
        }
    }
}
