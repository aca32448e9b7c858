/*
 * Immutable snapshot of everything the hadith screen shows, replaced wholesale through copy by
 * HadithViewModel. Only hadithOfTheDay has no default, so every construction must supply it.
 */
package com.example.ui.screens.hadith

import com.example.data.local.entity.BookmarkEntity
import com.example.data.model.HadithCollection
import com.example.data.model.HadithItem

data class HadithUiState(
    val collections: List<HadithCollection> = emptyList(),
    val selectedCollection: HadithCollection? = null,
    val hadithsList: List<HadithItem> = emptyList(),
    val hadithOfTheDay: HadithItem,
    val searchQuery: String = "",
    val bookmarkedIds: Set<String> = emptySet(),
    val bookmarksList: List<BookmarkEntity> = emptyList(),
    val activeTab: Int = 0
)
