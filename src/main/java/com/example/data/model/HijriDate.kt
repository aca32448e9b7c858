package com.example.data.model

// Model classes
data class HijriDate(
    val day: Int,
    val month: Int,
    val monthName: String,
    val monthArabicName: String,
    val year: Int,
    val formatted: String,
    val isWhiteDay: Boolean = false
)
