/*
 * Describes one dhikr: its display texts and its default tap target.
 */
package com.example.ui.screens.tasbeeh

data class DhikrPreset(
    val title: String,
    val arabic: String,
    val transliteration: String,
    val meaning: String,
    val defaultTarget: Int = 33
)
