/*
 * Describes a dua category by id, title, icon name and count.
 */
package com.example.data.model

data class DuaCategory(
    val id: String,
    val title: String,
    val iconName: String,
    val count: Int
)
