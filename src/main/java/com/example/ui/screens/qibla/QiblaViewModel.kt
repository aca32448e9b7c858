/*
 * Merges the stored location and a live compass heading into one QiblaUiState stream. One
 * collector recomputes the Qibla bearing whenever preferences emit, carrying the latest heading
 * over. The other keeps that bearing and refreshes the heading, relative angle and facing flag on
 * each sensor reading. Both write whole copies of the same state. Picking a city only saves it;
 * the shown city and bearing change once the preference flow emits the saved values.
 */
package com.example.ui.screens.qibla

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.example.data.local.preferences.UserPreferences
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.util.PrayerCalculationEngine
import com.example.util.QiblaSensorManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class QiblaViewModel(application: Application) : AndroidViewModel(application) {

    private val userPrefsRepo = UserPreferencesRepository(application)
    private val sensorManager = QiblaSensorManager(application)

    /**
     * Eagerly starts collecting at construction, so the collector in init first sees the default
     * UserPreferences before any stored values.
     */
    val preferences: StateFlow<UserPreferences> = userPrefsRepo.userPreferencesFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = UserPreferences()
    )

    private val _uiState = MutableStateFlow(QiblaUiState())
    val uiState: StateFlow<QiblaUiState> = _uiState.asStateFlow()

    init {
        // Subscribe to coordinate preferences
        viewModelScope.launch {
            // Passes the current heading so the relative angle stays consistent with the new
            // bearing until the next sensor reading.
            preferences.collect { prefs ->
                updateQibla(prefs.latitude, prefs.longitude, prefs.cityName, _uiState.value.qiblaInfo.compassHeading)
            }
        }

        // Subscribe to continuous sensor heading stream
        viewModelScope.launch {
            sensorManager.compassHeadingFlow.collect { heading ->
                val current = _uiState.value.qiblaInfo
                // Example: bearing 358, heading 2 gives (358 - 2 + 360) % 360 = 356, which is
                // inside the ±4 degree window, so the flag is true.
                val relativeAngle = (current.bearingDegrees - heading + 360f) % 360f
                
                // Facing the Qibla within a tolerance of ±4 degrees
                val isFacing = (relativeAngle in 356f..360f) || (relativeAngle in 0f..4f)

                // The copy keeps the bearing and city from the current state and changes only the
                // heading, relative angle and facing flag.
                _uiState.value = _uiState.value.copy(
                    qiblaInfo = current.copy(
                        compassHeading = heading,
                        relativeAngle = relativeAngle
                    ),
                    isFacingQibla = isFacing
                )
            }
        }
    }

    fun selectCity(city: CityLocation) {
        viewModelScope.launch {
            // Stored as "name, country", for example "Cairo, Egypt"; currentCity is updated only
            // when this value returns through the preferences collector.
            userPrefsRepo.setLocation(city.lat, city.lng, "${city.name}, ${city.country}")
            // The selector closes only after setLocation returns.
            _uiState.value = _uiState.value.copy(showCitySelector = false)
        }
    }

    fun setShowCitySelector(show: Boolean) {
        _uiState.value = _uiState.value.copy(showCitySelector = show)
    }

    private fun updateQibla(lat: Double, lng: Double, city: String, currentHeading: Float) {
        val baseQibla = PrayerCalculationEngine.calculateQibla(lat, lng)
        // Same formula and tolerance as the sensor path, so both paths judge facing the same way.
        val relativeAngle = (baseQibla.bearingDegrees - currentHeading + 360f) % 360f
        val isFacing = (relativeAngle in 356f..360f) || (relativeAngle in 0f..4f)
        
        // Replaces qiblaInfo with the engine's result, so any field not overridden here comes from
        // calculateQibla.
        _uiState.value = _uiState.value.copy(
            qiblaInfo = baseQibla.copy(
                compassHeading = currentHeading,
                relativeAngle = relativeAngle
            ),
            currentCity = city,
            isFacingQibla = isFacing
        )
    }

    companion object {
        /**
         * Coordinates are decimal degrees: negative latitude is south, for example Sydney, and
         * negative longitude is west, for example New York.
         */
        val PRESET_CITIES = listOf(
            CityLocation("Makkah", "Saudi Arabia", 21.4225, 39.8262),
            CityLocation("Madinah", "Saudi Arabia", 24.4672, 39.6111),
            CityLocation("Jerusalem", "Palestine", 31.7683, 35.2137),
            CityLocation("Cairo", "Egypt", 30.0444, 31.2357),
            CityLocation("Istanbul", "Turkey", 41.0082, 28.9784),
            CityLocation("Dubai", "UAE", 25.2048, 55.2708),
            CityLocation("Karachi", "Pakistan", 24.8607, 67.0011),
            CityLocation("Jakarta", "Indonesia", -6.2088, 106.8456),
            CityLocation("London", "United Kingdom", 51.5074, -0.1278),
            CityLocation("New York", "United States", 40.7128, -74.0060),
            CityLocation("Toronto", "Canada", 43.6532, -79.3832),
            CityLocation("Kuala Lumpur", "Malaysia", 3.1390, 101.6869),
            CityLocation("Sydney", "Australia", -33.8688, 151.2093)
        )
    }
}
