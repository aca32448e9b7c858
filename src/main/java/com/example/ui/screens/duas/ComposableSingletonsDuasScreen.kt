/*
 * Holds four composable lambdas (back arrow, search placeholder, search icon, clear icon), each
 * built once and kept in a field, so callers can pass the same instance as a slot on every
 * recomposition.
 */
package com.example.ui.screens.duas

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsDuasScreen {

    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
    }

    @JvmField
    val searchPlaceholder: @Composable () -> Unit = {
        Text("Search authentic supplications...")
    }

    @JvmField
    val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = "Search")
    }

    @JvmField
    val clearIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Clear, contentDescription = "Clear")
    }
}
