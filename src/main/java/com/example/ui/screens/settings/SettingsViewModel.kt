/*
 * Exposes the stored user preferences to the settings screen as a StateFlow and passes each user
 * change on to the repository. Reads come from the repository's preference flow. Each setter
 * launches its write in viewModelScope and returns at once, so callers see the new value only when
 * the flow emits it.
 */
package com.example.ui.screens.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.preferences.UserPreferences
import com.example.data.local.preferences.UserPreferencesRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val userPrefsRepo = UserPreferencesRepository(application)

    /**
     * Eagerly starts collecting as soon as the view model is built and keeps collecting without
     * subscribers until viewModelScope is cancelled. Until the first stored value arrives, readers
     * get the default UserPreferences().
     */
    val preferences: StateFlow<UserPreferences> = userPrefsRepo.userPreferencesFlow
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = UserPreferences()
        )

    fun setLanguage(code: String) {
        // The launch is not awaited, so this method returns before the write finishes; each setter
        // below works the same way.
        viewModelScope.launch {
            userPrefsRepo.setSelectedLanguage(code)
        }
    }

    fun setTheme(theme: String) {
        viewModelScope.launch {
            userPrefsRepo.setSelectedTheme(theme)
        }
    }

    fun setPalette(palette: String) {
        viewModelScope.launch {
            userPrefsRepo.setSelectedPalette(palette)
        }
    }

    fun setAutoLocation(enabled: Boolean) {
        viewModelScope.launch {
            userPrefsRepo.setAutoLocation(enabled)
        }
    }

    fun setCalculationMethod(method: String) {
        viewModelScope.launch {
            userPrefsRepo.setCalculationMethod(method)
        }
    }

    fun setAsrMethod(method: String) {
        viewModelScope.launch {
            userPrefsRepo.setAsrMethod(method)
        }
    }

    fun togglePrayerNotification(prayer: String, enabled: Boolean) {
        viewModelScope.launch {
            userPrefsRepo.setPrayerNotification(prayer, enabled)
        }
    }

    fun setFont(font: String) {
        viewModelScope.launch {
            userPrefsRepo.setSelectedFont(font)
        }
    }

    fun setAppFontFamily(family: String) {
        viewModelScope.launch {
            userPrefsRepo.setAppFontFamily(family)
        }
    }

    fun setQuranFontSize(size: Float) {
        viewModelScope.launch {
            userPrefsRepo.setQuranFontSize(size)
        }
    }

    fun resetInstallationDefaults(onComplete: () -> Unit = {}) {
        viewModelScope.launch {
            // onComplete runs only after resetToDefaults returns normally. If the reset throws, or
            // the scope is cancelled first, the callback is never called.
            userPrefsRepo.resetToDefaults()
            onComplete()
        }
    }
}
