package com.example.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.ui.navigation.Screen
import com.example.ui.screens.auth.AuthScreen
import com.example.ui.screens.calendar.CalendarScreen
import com.example.ui.screens.donate.DonateScreen
import com.example.ui.screens.duas.DuasScreen
import com.example.ui.screens.hadith.HadithScreen
import com.example.ui.screens.home.HomeScreen
import com.example.ui.screens.more.MoreScreen
import com.example.ui.screens.names.NamesOfAllahScreen
import com.example.ui.screens.onboarding.OnboardingScreen
import com.example.ui.screens.prayer.PrayerScreen
import com.example.ui.screens.qibla.QiblaScreen
import com.example.ui.screens.quran.QuranScreen
import com.example.ui.screens.ramadan.RamadanScreen
import com.example.ui.screens.settings.SettingsScreen
import com.example.ui.screens.tasbeeh.TasbeehScreen
import com.example.ui.screens.zakat.ZakatScreen

/**
 * The bottom bar's destinations, in order; it shows only while one of them is on top.
 */
private val bottomBarItems: List<Pair<Screen, ImageVector>> = listOf(
    Screen.Home to Icons.Filled.Home,
    Screen.Prayer to Icons.Filled.Schedule,
    Screen.Quran to Icons.Filled.MenuBook,
    Screen.More to Icons.Filled.Menu
)

/**
 * One NavHost over the routes of [Screen]; each route shows its screen with its own view model.
 * The NavHost is built once the stored preferences have loaded; it starts on Onboarding while
 * onboarding is not completed and on Home once it is.
 */
@Composable
fun MyImanApp(navController: NavHostController = rememberNavController()) {
    val context = LocalContext.current
    val prefs by remember { UserPreferencesRepository(context).userPreferencesFlow }.collectAsState(initial = null)
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    val navigate: (String) -> Unit = { navController.navigate(it) }
    val back: () -> Unit = { navController.popBackStack() }
    Scaffold(
        bottomBar = {
            if (bottomBarItems.any { it.first.route == currentRoute }) {
                NavigationBar {
                    bottomBarItems.forEach { (screen, icon) ->
                        NavigationBarItem(
                            selected = currentRoute == screen.route,
                            onClick = {
                                // One copy of each tab: going to a tab pops back to the start
                                // destination and keeps the tab's state.
                                navController.navigate(screen.route) {
                                    popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            },
                            icon = { Icon(icon, contentDescription = null) },
                            label = { Text(screen.title) },
                            modifier = Modifier.testTag("nav_${screen.route}")
                        )
                    }
                }
            }
        }
    ) { padding ->
        val onboarded = prefs?.isOnboardingCompleted ?: return@Scaffold
        // A changed start destination makes a new graph, and setting it clears the back stack:
        // finishing onboarding leaves Home alone on it, and a flag cleared later (Settings' reset)
        // returns to Onboarding alone.
        NavHost(
            navController = navController,
            startDestination = if (onboarded) Screen.Home.route else Screen.Onboarding.route,
            modifier = Modifier.padding(padding)
        ) {
            composable(Screen.Onboarding.route) { OnboardingScreen() }
            composable(Screen.Home.route) { HomeScreen(viewModel = viewModel(), onNavigate = navigate) }
            composable(Screen.More.route) { MoreScreen(onNavigate = navigate) }
            composable(Screen.Zakat.route) { ZakatScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Quran.route) { QuranScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Auth.route) { AuthScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.NamesOfAllah.route) { NamesOfAllahScreen(onBack = back) }
            composable(Screen.Tasbeeh.route) { TasbeehScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Duas.route) { DuasScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Hadith.route) { HadithScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Calendar.route) { CalendarScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Qibla.route) { QiblaScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Ramadan.route) { RamadanScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Settings.route) { SettingsScreen(viewModel = viewModel(), onBack = back) }
            composable(Screen.Donate.route) { DonateScreen(onBack = back) }
            composable(Screen.Prayer.route) { PrayerScreen(viewModel = viewModel(), onBack = back) }
        }
    }
}
