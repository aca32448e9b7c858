/*
 * Holds one dua's texts, its source reference and the categoryId it carries.
 */
package com.example.data.model

/**
 * repeatCount defaults to 1 and isBookmarked to false.
 */
data class DuaItem(
    val id: String,
    val categoryId: String,
    val title: String,
    val arabicText: String,
    val transliteration: String,
    val translation: String,
    val reference: String,
    val repeatCount: Int = 1,
    val benefit: String = "",
    val isBookmarked: Boolean = false
)
