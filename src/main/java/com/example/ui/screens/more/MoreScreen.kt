/*
 * Builds the More tab as one scrolling column: a row for each route in moreLinks, then category
 * chips and the articles from IslamicContentRepository. Tapping a link hands that screen's route
 * to onNavigate. Tapping a chip stores its category, and the article list is read again on the
 * next composition. Tapping an article opens it in a dialog held in local state. The chosen
 * category survives configuration changes through rememberSaveable, while the open article, held
 * with plain remember, does not.
 */
package com.example.ui.screens.more

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.example.data.model.EducationalArticle
import com.example.data.repository.IslamicContentRepository
import com.example.ui.navigation.Screen
import com.example.ui.screens.prayer.ComposableSingletons

/**
 * The routes that neither the bottom bar nor Home reach, in the order More lists them.
 */
private val moreLinks: List<Screen> = listOf(
    Screen.Calendar, Screen.Qibla, Screen.Zakat, Screen.Ramadan, Screen.NamesOfAllah,
    Screen.Tasbeeh, Screen.Duas, Screen.Hadith, Screen.Settings, Screen.Auth, Screen.Donate
)

/**
 * The article categories in the order their chips show; null is "All".
 */
private val articleCategories: List<String?> = listOf(null, "Daily Worship", "Learn", "Life & Community")

/**
 * The links, then the articles of the chosen category (all at first); tapping an article opens
 * its full content in a dialog.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun MoreScreen(onNavigate: (String) -> Unit) {
    // Created once when the screen enters composition and reused across recompositions.
    val repository = remember { IslamicContentRepository() }
    var category by rememberSaveable { mutableStateOf<String?>(null) }
    var openArticle by remember { mutableStateOf<EducationalArticle?>(null) }
    // Runs on every recomposition: a null category asks for all articles, otherwise
    // getArticlesByCategory receives the chip's text, e.g. "Learn".
    val articles = category?.let { repository.getArticlesByCategory(it) } ?: repository.getArticles()
    Scaffold(topBar = { TopAppBar(title = { Text(Screen.More.title) }) }) { padding ->
        // A plain scrolling Column composes every link and article, so each can be scrolled to.
        Column(modifier = Modifier.padding(padding).verticalScroll(rememberScrollState())) {
            // Each row passes screen.route, not its title, to onNavigate.
            moreLinks.forEach { screen ->
                ListItem(
                    headlineContent = { Text(screen.title) },
                    modifier = Modifier.clickable { onNavigate(screen.route) }
                )
            }
            Text(
                "Articles",
                style = MaterialTheme.typography.titleMedium,
                modifier = Modifier.padding(16.dp)
            )
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.padding(horizontal = 16.dp)
            ) {
                // selected compares against the saved category, so with null saved the "All" chip
                // is marked; tapping the marked chip just sets the same value again.
                articleCategories.forEach { choice ->
                    FilterChip(
                        selected = choice == category,
                        onClick = { category = choice },
                        label = { Text(choice ?: "All") }
                    )
                }
            }
            // Every article row carries the same "article" tag, so tests find them as a group; a
            // tap stores the article, which opens the dialog below.
            articles.forEach { article ->
                ListItem(
                    overlineContent = { Text("${article.category} · ${article.readTimeMinutes} min read") },
                    headlineContent = { Text(article.title) },
                    supportingContent = { Text(article.summary) },
                    modifier = Modifier.testTag("article").clickable { openArticle = article }
                )
            }
        }
    }
    // Placed outside the Scaffold, so it appears over the whole screen whenever openArticle is
    // set; dismissing or pressing the button clears it. The content scrolls on its own so a long
    // article fits the dialog.
    openArticle?.let { article ->
        AlertDialog(
            onDismissRequest = { openArticle = null },
            confirmButton = { TextButton(onClick = { openArticle = null }, content = ComposableSingletons.doneText) },
            title = { Text(article.title) },
            text = { Text(article.content, modifier = Modifier.verticalScroll(rememberScrollState())) }
        )
    }
}
