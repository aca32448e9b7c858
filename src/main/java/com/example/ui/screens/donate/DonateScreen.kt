/*
 * Shows the support page: a Scaffold whose top bar has the screen title and a back button calling
 * onBack, with a fixed thank-you text as the only content. No state is read or kept, so the page
 * looks the same on every visit.
 */
package com.example.ui.screens.donate

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ui.navigation.Screen
import com.example.ui.screens.prayer.ComposableSingletons

/**
 * The support page: its title and a thank-you note. It takes no payment and opens no link.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DonateScreen(onBack: () -> Unit) {
    // The Scaffold's padding is applied before the 16dp margin, so the text starts below the top
    // bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(Screen.Donate.title) },
                navigationIcon = { IconButton(onClick = onBack, content = ComposableSingletons.backIcon) }
            )
        }
    ) { padding ->
        Text(
            "Thank you for using MyIman. Your prayers and kind words are the best support; " +
                "may Allah accept your worship and reward you.",
            modifier = Modifier.padding(padding).padding(16.dp)
        )
    }
}
