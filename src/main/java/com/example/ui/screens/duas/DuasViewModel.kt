/*
 * Keeps one DuasUiState in a StateFlow and replaces it with a copy after each change. Categories
 * are read once at construction, and bookmarks stream in from the database in the background. A
 * blank query shows the selected category's items, or none if no category is selected, while any
 * other query shows search results.
 */
package com.example.ui.screens.duas

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.model.DuaCategory
import com.example.data.model.DuaItem
import com.example.data.repository.DuaRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DuasViewModel(application: Application) : AndroidViewModel(application) {
    private val database = AppDatabase.getInstance(application)
    private val duaRepo = DuaRepository(database.bookmarkDao())

    private val _uiState = MutableStateFlow(
        DuasUiState(
            categories = duaRepo.getCategories()
        )
    )
    val uiState: StateFlow<DuasUiState> = _uiState.asStateFlow()

    init {
        // Load bookmarks on start
        viewModelScope.launch {
            // Runs for the life of viewModelScope. Each emission sets both bookmark fields
            // together, so the id set and the list stay in step.
            duaRepo.bookmarksFlow.collect { bookmarks ->
                val bookmarkSet = bookmarks.map { it.referenceId }.toSet()
                _uiState.value = _uiState.value.copy(
                    bookmarkedIds = bookmarkSet,
                    bookmarksList = bookmarks
                )
            }
        }
    }

    fun selectCategory(category: DuaCategory?) {
        val items = if (category != null) {
            duaRepo.getDuasForCategory(category.id)
        } else {
            emptyList()
        }
        // Clears the query so a search started under another category does not linger. A null
        // category gives an empty list.
        _uiState.value = _uiState.value.copy(
            selectedCategory = category,
            duasList = items,
            searchQuery = ""
        )
    }

    fun onSearchQueryChanged(query: String) {
        val items = if (query.isBlank()) {
            val selectedCat = _uiState.value.selectedCategory
            if (selectedCat != null) {
                duaRepo.getDuasForCategory(selectedCat.id)
            } else {
                emptyList()
            }
        } else {
            duaRepo.searchDuas(query)
        }
        _uiState.value = _uiState.value.copy(
            searchQuery = query,
            duasList = items
        )
    }

    fun setActiveTab(tab: Int) {
        _uiState.value = _uiState.value.copy(activeTab = tab)
    }

    fun toggleBookmark(dua: DuaItem) {
        // The flag is read from bookmarkedIds at tap time and passed in the copy. bookmarkedIds
        // itself changes only when bookmarksFlow emits again.
        val isCurrentlyBookmarked = _uiState.value.bookmarkedIds.contains(dua.id)
        viewModelScope.launch {
            duaRepo.toggleBookmark(dua.copy(isBookmarked = isCurrentlyBookmarked))
        }
    }
}
