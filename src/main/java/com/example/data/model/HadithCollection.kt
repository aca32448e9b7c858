/*
 * Immutable value describing one hadith collection: names, scholar, size and description.
 */
package com.example.data.model

data class HadithCollection(
    val id: String,
    val name: String,
    val arabicName: String,
    val scholar: String,
    val totalCount: Int,
    val description: String
)
