/*
 * Plain record of one numbered name with its Arabic text, transliteration, meaning, explanation
 * and Quran reference; it has no defaults.
 */
package com.example.data.model

data class NameOfAllah(
    val number: Int,
    val arabic: String,
    val transliteration: String,
    val meaning: String,
    val explanation: String,
    val quranReference: String
)
