/*
 * Holds four fixed composable lambdas for the hadith screen: a back arrow, a search placeholder, a
 * search icon and a clear icon. As properties of one object, each lambda instance is created once
 * and reused as a slot argument.
 */
package com.example.ui.screens.hadith

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsHadithScreen {
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }

    val searchPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Search hadiths by narrator or topic..."
        )
    }

    /**
     * A null contentDescription leaves this icon unannounced by accessibility services, unlike the
     * labelled back icon.
     */
    val searchIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Search,
            contentDescription = null
        )
    }

    val clearIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = null
        )
    }
}
