/*
 * Keeps the hadith screen state in one StateFlow, seeded with the repository's collections and
 * hadith of the day. A coroutine mirrors the stored bookmarks into that state. The public methods
 * recompute the shown list on selection or search, and hand bookmark toggles to the repository.
 * Each update reads the current value and writes back a modified copy.
 */
package com.example.ui.screens.hadith

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.model.HadithCollection
import com.example.data.model.HadithItem
import com.example.data.repository.HadithRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HadithViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getInstance(application)
    private val hadithRepo = HadithRepository(database.bookmarkDao())

    private val _uiState = MutableStateFlow(
        HadithUiState(
            collections = hadithRepo.getCollections(),
            hadithOfTheDay = hadithRepo.getHadithOfTheDay()
        )
    )
    val uiState: StateFlow<HadithUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime. Each emission rebuilds both the id set used for
            // membership checks and the full list, so both always come from the same emission.
            hadithRepo.bookmarksFlow.collect { persistentBookmarks ->
                val ids = persistentBookmarks.map { b -> b.referenceId }.toSet()
                _uiState.value = _uiState.value.copy(
                    bookmarkedIds = ids,
                    bookmarksList = persistentBookmarks
                )
            }
        }
    }

    /**
     * Passing null clears the selection and empties the list. Any call also resets the search
     * query.
     */
    fun selectCollection(collection: HadithCollection?) {
        val list = if (collection != null) {
            hadithRepo.getHadithsForCollection(collection.id)
        } else {
            emptyList()
        }
        _uiState.value = _uiState.value.copy(
            selectedCollection = collection,
            hadithsList = list,
            searchQuery = ""
        )
    }

    /**
     * A blank query such as "   " falls back to the selected collection's hadiths, or to none. Any
     * other query replaces the list with search results, whatever collection is selected.
     */
    fun onSearchQueryChanged(query: String) {
        val list = if (query.isBlank()) {
            val coll = _uiState.value.selectedCollection
            if (coll != null) hadithRepo.getHadithsForCollection(coll.id) else emptyList()
        } else {
            hadithRepo.searchHadiths(query)
        }
        _uiState.value = _uiState.value.copy(
            searchQuery = query,
            hadithsList = list
        )
    }

    fun setActiveTab(tab: Int) {
        _uiState.value = _uiState.value.copy(activeTab = tab)
    }

    fun toggleBookmark(hadith: HadithItem) {
        // Read synchronously so the flag matches the state at the moment of the call, before the
        // coroutine starts.
        val isCurrentlyBookmarked = _uiState.value.bookmarkedIds.contains(hadith.id)
        viewModelScope.launch {
            // The repository decides from the current bookmark state whether to add or remove
            hadithRepo.toggleBookmark(hadith.copy(isBookmarked = isCurrentlyBookmarked))
        }
    }
}
