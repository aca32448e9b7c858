/*
 * Shows the repository's 99 names as a scrolling list of cards under a top bar whose back button
 * calls onBack. The list is read once when the screen first composes and is then drawn as it is.
 * Each card puts the number and transliteration beside the Arabic, then the meaning, explanation
 * and Quran reference below them.
 */
package com.example.ui.screens.names

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.repository.IslamicContentRepository
import com.example.ui.screens.prayer.ComposableSingletons

/**
 * All 99 names in their stored order, each with its number, Arabic, transliteration, meaning,
 * explanation and Quran reference.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NamesOfAllahScreen(onBack: () -> Unit) {
    // remember keeps the list across recompositions, so the repository is built and read only when
    // the screen enters composition, not on every redraw.
    val names = remember { IslamicContentRepository().getAll99Names() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("99 Names of Allah") },
                navigationIcon = {
                    IconButton(onClick = onBack, content = ComposableSingletons.backIcon)
                }
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding).testTag("names_list"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items are keyed by number, so numbers must be unique within the list; LazyColumn
            // throws on a repeated key.
            items(names, key = { it.number }) { name ->
                Card(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        Row {
                            // weight(1f) lets the Arabic name be measured first at its natural
                            // width and sit at the row's end, while the numbered transliteration
                            // takes the width left over and wraps there if it is long.
                            Text("${name.number}. ${name.transliteration}", fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                            Text(name.arabic, fontSize = 22.sp)
                        }
                        Text(name.meaning, style = MaterialTheme.typography.titleSmall)
                        Text(name.explanation, style = MaterialTheme.typography.bodyMedium)
                        Text(name.quranReference, style = MaterialTheme.typography.labelMedium)
                    }
                }
            }
        }
    }
}
