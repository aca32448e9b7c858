package com.example.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One finished or reset tasbeeh round; dateKey is the ISO date (yyyy-MM-dd) it was saved on.
 */
@Entity(tableName = "tasbeeh_logs")
data class TasbeehLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val dhikrTitle: String,
    val dhikrArabic: String,
    val count: Int,
    val target: Int,
    val dateKey: String,
    val timestamp: Long = System.currentTimeMillis()
)
