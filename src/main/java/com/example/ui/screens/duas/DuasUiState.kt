/*
 * Immutable snapshot of the supplications screen that DuasViewModel replaces through copy;
 * bookmarkedIds holds the referenceId of each entry in bookmarksList, and activeTab is a plain
 * index starting at 0.
 */
package com.example.ui.screens.duas

import com.example.data.local.entity.BookmarkEntity
import com.example.data.model.DuaCategory
import com.example.data.model.DuaItem

data class DuasUiState(
    val categories: List<DuaCategory> = emptyList(),
    val selectedCategory: DuaCategory? = null,
    val duasList: List<DuaItem> = emptyList(),
    val searchQuery: String = "",
    val bookmarkedIds: Set<String> = emptySet(),
    val bookmarksList: List<BookmarkEntity> = emptyList(),
    val activeTab: Int = 0
)
