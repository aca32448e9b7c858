package com.example.data.model

// Model for Educational Articles
data class EducationalArticle(
    val id: String,
    val category: String,
    val title: String,
    val summary: String,
    val content: String,
    val readTimeMinutes: Int
)
