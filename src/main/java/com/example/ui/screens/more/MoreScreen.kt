package com.example.ui.screens.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.padding
import com.example.ui.navigation.Screen

/**
 * The routes that neither the bottom bar nor Home reach, in the order More lists them.
 */
private val moreLinks: List<Screen> = listOf(
    Screen.Calendar, Screen.Qibla, Screen.Zakat, Screen.Ramadan, Screen.NamesOfAllah,
    Screen.Tasbeeh, Screen.Duas, Screen.Hadith, Screen.Settings, Screen.Auth, Screen.Donate
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MoreScreen(onNavigate: (String) -> Unit) {
    Scaffold(topBar = { TopAppBar(title = { Text(Screen.More.title) }) }) { padding ->
        LazyColumn(modifier = Modifier.padding(padding).testTag("more_list")) {
            items(moreLinks) { screen ->
                ListItem(
                    headlineContent = { Text(screen.title) },
                    modifier = Modifier.clickable { onNavigate(screen.route) }
                )
            }
        }
    }
}
