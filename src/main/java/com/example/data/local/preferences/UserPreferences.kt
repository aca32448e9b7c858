/*
 * Holds one immutable snapshot of the app, prayer-time, notification and Quran display settings.
 * Every field has a default, so calling the constructor with no arguments gives a complete
 * first-run state. The computed aliases and the notifies extension read the stored flags rather
 * than keeping copies of them.
 */
package com.example.data.local.preferences

import com.example.data.model.PrayerName

/**
 * As a data class, its equality, hashCode and copy cover only the constructor fields, so the
 * getters below add no state.
 */
data class UserPreferences(
    val isOnboardingCompleted: Boolean = false,
    val isFirstLaunchNoticeDismissed: Boolean = false,
    
    // Preferences
    val selectedLanguage: String = "en",
    val selectedTheme: String = "LIGHT",
    val selectedPalette: String = "EMERALD",
    
    // Prayer Time Preferences
    val isAutoLocation: Boolean = true,
    val calculationMethod: String = "MWL",
    val asrMethod: String = "STANDARD",
    val latitude: Double = 21.4225, // Default Makkah
    val longitude: Double = 39.8262,
    val cityName: String = "Makkah",
    
    // Notification Preferences
    val notifyFajr: Boolean = true,
    val notifySunrise: Boolean = false,
    val notifyDhuhr: Boolean = true,
    val notifyAsr: Boolean = true,
    val notifyMaghrib: Boolean = true,
    val notifyIsha: Boolean = true,

    // Quran Display Preferences
    val quranFontSize: Float = 22f, // Default Arabic font size
    val selectedFont: String = "UTHMANI",
    val appFontFamily: String = "SERIF",
    val showTransliteration: Boolean = true,
    val showTranslation: Boolean = true

) {
    /**
     * Each alias reads its backing flag on every access, so it cannot drift from it; sunrise has
     * no alias.
     */
    val hasCompletedOnboarding: Boolean get() = isOnboardingCompleted
    val fajrNotification: Boolean get() = notifyFajr
    val dhuhrNotification: Boolean get() = notifyDhuhr
    val asrNotification: Boolean get() = notifyAsr
    val maghribNotification: Boolean get() = notifyMaghrib
    val ishaNotification: Boolean get() = notifyIsha
}

/** The stored notification flag of [prayer]. */
fun UserPreferences.notifies(prayer: PrayerName): Boolean = when (prayer) {
    // With no else branch, this when must list every PrayerName case, so adding a case stops
    // compilation until it is mapped to a flag here.
    PrayerName.FAJR -> notifyFajr
    PrayerName.SUNRISE -> notifySunrise
    PrayerName.DHUHR -> notifyDhuhr
    PrayerName.ASR -> notifyAsr
    PrayerName.MAGHRIB -> notifyMaghrib
    PrayerName.ISHA -> notifyIsha
}
