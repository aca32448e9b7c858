/*
 * Immutable snapshot of the Quran screen's state: search results, the open surah, audio playback
 * flags, bookmarks and the selected tab; the defaults describe an idle, empty screen.
 */
package com.example.ui.screens.quran

import com.example.data.local.entity.BookmarkEntity
import com.example.data.model.Surah

/**
 * As a data class it is changed through copy(), which keeps every field not named.
 */
data class QuranUiState(
    val searchQuery: String = "",
    val filteredSurahs: List<Surah> = emptyList(),
    val currentSurah: Surah? = null,
    val isLoadingSurah: Boolean = false,
    val playingAyahNumber: Int? = null,
    val isAudioPlaying: Boolean = false,
    val isAudioBuffering: Boolean = false,
    val bookmarkedAyahIds: Set<String> = emptySet(),
    val bookmarksList: List<BookmarkEntity> = emptyList(),
    val activeTab: Int = 0
)
