/*
 * Holds one surah's metadata; the ayah list defaults to empty, and nothing here ties totalAyahs to
 * ayahs.size.
 */
package com.example.data.model

data class Surah(
    val number: Int,
    val arabicName: String,
    val englishName: String,
    val englishMeaning: String,
    val revelationType: String,
    val totalAyahs: Int,
    val ayahs: List<Ayah> = emptyList()
)
