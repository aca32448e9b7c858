package com.example.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One saved item of any kind; type ("QURAN", "DUA", "HADITH") and referenceId together name what
 * was saved, and the texts are a copy, so a bookmark shows without a lookup.
 */
@Entity(tableName = "bookmarks")
data class BookmarkEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val type: String,
    val referenceId: String,
    val title: String,
    val subtitle: String = "",
    val detailArabic: String = "",
    val detailEnglish: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
