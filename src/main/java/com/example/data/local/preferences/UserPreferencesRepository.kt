/*
 * Keeps the app's user settings in a Preferences DataStore, reached through context.dataStore, and
 * exposes them as one UserPreferences value. Reads go through userPreferencesFlow, which turns
 * every stored snapshot into a complete UserPreferences and fills any absent key with a fixed
 * default. Writes go through the suspending setters, each of which runs one DataStore edit on one
 * or a few keys. The flow then emits the updated snapshot to its collectors. The class holds no
 * state besides the Context; every value lives in the DataStore.
 */
package com.example.data.local.preferences

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserPreferencesRepository(private val context: Context) {

    /**
     * These key names are the identifiers saved on disk. Renaming one orphans the value stored
     * under the old name, and the flow then falls back to that field's default. Each key's type
     * must match both the setter that writes it and the read in the flow.
     */
    private object PreferencesKeys {
        val ONBOARDING_COMPLETED = booleanPreferencesKey("onboarding_completed")
        val FIRST_LAUNCH_NOTICE_DISMISSED = booleanPreferencesKey("first_launch_notice_dismissed")
        val SELECTED_LANGUAGE = stringPreferencesKey("selected_language")
        val SELECTED_THEME = stringPreferencesKey("selected_theme")
        val SELECTED_PALETTE = stringPreferencesKey("selected_palette")
        val IS_AUTO_LOCATION = booleanPreferencesKey("is_auto_location")
        val CALCULATION_METHOD = stringPreferencesKey("calculation_method")
        val ASR_METHOD = stringPreferencesKey("asr_method")
        val LATITUDE = doublePreferencesKey("latitude")
        val LONGITUDE = doublePreferencesKey("longitude")
        val CITY_NAME = stringPreferencesKey("city_name")
        val NOTIFY_FAJR = booleanPreferencesKey("notify_fajr")
        val NOTIFY_SUNRISE = booleanPreferencesKey("notify_sunrise")
        val NOTIFY_DHUHR = booleanPreferencesKey("notify_dhuhr")
        val NOTIFY_ASR = booleanPreferencesKey("notify_asr")
        val NOTIFY_MAGHRIB = booleanPreferencesKey("notify_maghrib")
        val NOTIFY_ISHA = booleanPreferencesKey("notify_isha")
        val QURAN_FONT_SIZE = floatPreferencesKey("quran_font_size")
        val SELECTED_FONT = stringPreferencesKey("selected_font")
        val APP_FONT_FAMILY = stringPreferencesKey("app_font_family")
        val SHOW_TRANSLITERATION = booleanPreferencesKey("show_transliteration")
        val SHOW_TRANSLATION = booleanPreferencesKey("show_translation")
    }

    /**
     * Derived from dataStore.data, so whenever the stored preferences change, the whole
     * UserPreferences is rebuilt and collectors get every field even when a setter touched only
     * one key. Missing keys, as on first launch or after resetToDefaults, take the literal
     * defaults below. For example, an empty store yields language "en", theme "LIGHT" and Quran
     * font size 22.
     */
    val userPreferencesFlow: Flow<UserPreferences> = context.dataStore.data.map { preferences ->
        val onboarding = preferences[PreferencesKeys.ONBOARDING_COMPLETED] ?: false
        val firstLaunch = preferences[PreferencesKeys.FIRST_LAUNCH_NOTICE_DISMISSED] ?: false
        val language = preferences[PreferencesKeys.SELECTED_LANGUAGE] ?: "en"
        val theme = preferences[PreferencesKeys.SELECTED_THEME] ?: "LIGHT"
        val palette = preferences[PreferencesKeys.SELECTED_PALETTE] ?: "EMERALD"
        // Auto location defaults to on, while the coordinates below default to a fixed point, so a
        // fresh install has coordinates before any location is saved.
        val isAutoLoc = preferences[PreferencesKeys.IS_AUTO_LOCATION] ?: true
        val calcMethod = preferences[PreferencesKeys.CALCULATION_METHOD] ?: "MWL"
        val asrMethod = preferences[PreferencesKeys.ASR_METHOD] ?: "STANDARD"
        // The default coordinates pair with the "Makkah" city default; setLocation is the only
        // setter that writes all three together.
        val lat = preferences[PreferencesKeys.LATITUDE] ?: 21.4225
        val lng = preferences[PreferencesKeys.LONGITUDE] ?: 39.8262
        val city = preferences[PreferencesKeys.CITY_NAME] ?: "Makkah"
        // Notification defaults turn every prayer alert on except sunrise.
        val notifyFajr = preferences[PreferencesKeys.NOTIFY_FAJR] ?: true
        val notifySunrise = preferences[PreferencesKeys.NOTIFY_SUNRISE] ?: false
        val notifyDhuhr = preferences[PreferencesKeys.NOTIFY_DHUHR] ?: true
        val notifyAsr = preferences[PreferencesKeys.NOTIFY_ASR] ?: true
        val notifyMaghrib = preferences[PreferencesKeys.NOTIFY_MAGHRIB] ?: true
        val notifyIsha = preferences[PreferencesKeys.NOTIFY_ISHA] ?: true
        // The font size is a Float with no range check here, so whatever setQuranFontSize saved
        // comes back unchanged.
        val fontSize = preferences[PreferencesKeys.QURAN_FONT_SIZE] ?: 22f
        val font = preferences[PreferencesKeys.SELECTED_FONT] ?: "UTHMANI"
        val appFontFamily = preferences[PreferencesKeys.APP_FONT_FAMILY] ?: "SERIF"
        val showTransliteration = preferences[PreferencesKeys.SHOW_TRANSLITERATION] ?: true
        val showTranslation = preferences[PreferencesKeys.SHOW_TRANSLATION] ?: true

        UserPreferences(
            isOnboardingCompleted = onboarding,
            isFirstLaunchNoticeDismissed = firstLaunch,
            selectedLanguage = language,
            selectedTheme = theme,
            selectedPalette = palette,
            isAutoLocation = isAutoLoc,
            calculationMethod = calcMethod,
            asrMethod = asrMethod,
            latitude = lat,
            longitude = lng,
            cityName = city,
            notifyFajr = notifyFajr,
            notifySunrise = notifySunrise,
            notifyDhuhr = notifyDhuhr,
            notifyAsr = notifyAsr,
            notifyMaghrib = notifyMaghrib,
            notifyIsha = notifyIsha,
            quranFontSize = fontSize,
            selectedFont = font,
            appFontFamily = appFontFamily,
            showTransliteration = showTransliteration,
            showTranslation = showTranslation
        )
    }

    /**
     * DataStore edit suspends until the change is persisted, after which the new value reaches
     * userPreferencesFlow collectors.
     */
    suspend fun setOnboardingCompleted(completed: Boolean) {
        context.dataStore.edit {
            it[PreferencesKeys.ONBOARDING_COMPLETED] = completed
        }
    }

    /**
     * Alias of setOnboardingCompleted; both write the same key.
     */
    suspend fun setCompletedOnboarding(completed: Boolean) = setOnboardingCompleted(completed)

    /**
     * Writes only the city name; latitude and longitude keep their current stored values.
     */
    suspend fun setCityName(city: String) {
        context.dataStore.edit {
            it[PreferencesKeys.CITY_NAME] = city
        }
    }

    suspend fun setFirstLaunchNoticeDismissed(dismissed: Boolean) {
        context.dataStore.edit {
            it[PreferencesKeys.FIRST_LAUNCH_NOTICE_DISMISSED] = dismissed
        }
    }

    /**
     * String settings are stored exactly as passed, with no validation, and the flow returns them
     * unchanged. Callers must therefore pass values in the form their readers expect, such as the
     * "en" and "LIGHT" defaults.
     */
    suspend fun setSelectedLanguage(language: String) {
        context.dataStore.edit {
            it[PreferencesKeys.SELECTED_LANGUAGE] = language
        }
    }

    suspend fun setSelectedTheme(theme: String) {
        context.dataStore.edit {
            it[PreferencesKeys.SELECTED_THEME] = theme
        }
    }

    suspend fun setSelectedPalette(palette: String) {
        context.dataStore.edit {
            it[PreferencesKeys.SELECTED_PALETTE] = palette
        }
    }

    suspend fun setAutoLocation(enabled: Boolean) {
        context.dataStore.edit {
            it[PreferencesKeys.IS_AUTO_LOCATION] = enabled
        }
    }

    suspend fun setCalculationMethod(method: String) {
        context.dataStore.edit {
            it[PreferencesKeys.CALCULATION_METHOD] = method
        }
    }

    suspend fun setAsrMethod(method: String) {
        context.dataStore.edit {
            it[PreferencesKeys.ASR_METHOD] = method
        }
    }

    /**
     * All three writes sit in one edit block, so they commit as a single transaction and a
     * collector never sees a new latitude alongside an old city.
     */
    suspend fun setLocation(lat: Double, lng: Double, city: String) {
        context.dataStore.edit {
            it[PreferencesKeys.LATITUDE] = lat
            it[PreferencesKeys.LONGITUDE] = lng
            it[PreferencesKeys.CITY_NAME] = city
        }
    }

    /**
     * The prayer name selects which of the six notification keys to write.
     */
    suspend fun setPrayerNotification(prayer: String, enabled: Boolean) {
        context.dataStore.edit {
            // Matching is case-insensitive through lowercase(), so "Fajr" and "FAJR" both set
            // NOTIFY_FAJR. A name outside the six listed matches no branch, and the edit commits
            // with nothing changed and no error.
            when(prayer.lowercase()) {
                "fajr" -> it[PreferencesKeys.NOTIFY_FAJR] = enabled
                "sunrise" -> it[PreferencesKeys.NOTIFY_SUNRISE] = enabled
                "dhuhr" -> it[PreferencesKeys.NOTIFY_DHUHR] = enabled
                "asr" -> it[PreferencesKeys.NOTIFY_ASR] = enabled
                "maghrib" -> it[PreferencesKeys.NOTIFY_MAGHRIB] = enabled
                "isha" -> it[PreferencesKeys.NOTIFY_ISHA] = enabled
            }
        }
    }

    /**
     * The Quran font size is saved as given; the flow's 22 applies only while no value has been
     * saved.
     */
    suspend fun setQuranFontSize(size: Float) {
        context.dataStore.edit {
            it[PreferencesKeys.QURAN_FONT_SIZE] = size
        }
    }

    suspend fun setSelectedFont(font: String) {
        context.dataStore.edit {
            it[PreferencesKeys.SELECTED_FONT] = font
        }
    }

    suspend fun setAppFontFamily(family: String) {
        context.dataStore.edit {
            it[PreferencesKeys.APP_FONT_FAMILY] = family
        }
    }

    /**
     * Transliteration and translation both default to true in the flow, so writing true gives the
     * same result as leaving the key unset.
     */
    suspend fun setShowTransliteration(show: Boolean) {
        context.dataStore.edit {
            it[PreferencesKeys.SHOW_TRANSLITERATION] = show
        }
    }

    suspend fun setShowTranslation(show: Boolean) {
        context.dataStore.edit {
            it[PreferencesKeys.SHOW_TRANSLATION] = show
        }
    }

    /**
     * clear removes every key, including onboarding, notifications and location, so the flow
     * re-emits the fallback defaults. For instance, onboarding goes back to false and the city
     * back to "Makkah" with its default coordinates.
     */
    suspend fun resetToDefaults() {
        context.dataStore.edit { it.clear() }
    }
}
