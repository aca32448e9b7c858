/*
 * Holds one ayah's texts; the last three fields have defaults, so callers may omit them.
 */
package com.example.data.model

data class Ayah(
    val numberInSurah: Int,
    val arabicText: String,
    val transliteration: String,
    val translation: String,
    val audioUrl: String = "",
    val isBookmarked: Boolean = false,
    val globalNumber: Int = 0
)
