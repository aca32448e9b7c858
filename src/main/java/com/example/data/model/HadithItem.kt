/*
 * Immutable record of one hadith, linked to its collection through collectionId, with bookmarking
 * off by default.
 */
package com.example.data.model

data class HadithItem(
    val id: String,
    val collectionId: String,
    val collectionName: String,
    val hadithNumber: String,
    val chapterName: String,
    val narrator: String,
    val arabicText: String,
    val englishText: String,
    val grade: String,
    val isBookmarked: Boolean = false
)
