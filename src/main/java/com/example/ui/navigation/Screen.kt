/*
 * Gives each app destination a route key and a display title as a fixed set of singleton objects.
 * Because the class is sealed, a when over Screen can be exhaustive without an else branch.
 */
package com.example.ui.navigation

/**
 * Routes are plain constant strings with no argument placeholders, and each object here uses a
 * different one.
 */
sealed class Screen(val route: String, val title: String) {
    object Home : Screen("home", "Home")
    object Onboarding : Screen("onboarding", "Welcome")
    object Auth : Screen("auth", "Account & Cloud Sync")
    object Prayer : Screen("prayer", "Prayer Times")
    object Quran : Screen("quran", "Holy Quran")
    object Calendar : Screen("calendar", "Hijri Calendar")
    object Qibla : Screen("qibla", "Qibla Compass")
    object Zakat : Screen("zakat", "Zakat Calculator")
    object More : Screen("more", "More")
    object Ramadan : Screen("ramadan", "Ramadan Hub")
    object NamesOfAllah : Screen("names_of_allah", "99 Names of Allah")
    object Tasbeeh : Screen("tasbeeh", "Tasbeeh Counter")
    object Duas : Screen("duas", "Duas & Azkar")
    object Hadith : Screen("hadith", "Hadith Collections")
    object Donate : Screen("donate", "Support MyIman")
    object Settings : Screen("settings", "Settings")
}
