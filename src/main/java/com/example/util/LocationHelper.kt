/*
 * Finds the device's position from last known fixes only, never requesting a new one, and stores
 * it as the user's location. All the work runs on the IO dispatcher, and any failure comes back as
 * a failed Result rather than a thrown exception.
 */
package com.example.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.example.data.local.preferences.UserPreferencesRepository
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A detected place: the coordinates and the city name saved with them.
 */
data class DetectedLocation(val latitude: Double, val longitude: Double, val cityName: String)

object LocationHelper {

    /**
     * Takes the freshest last known location of any provider, names its city with the Geocoder
     * (falling back to the coordinates when it has no answer) and saves all three with setLocation.
     * Fails without a location permission or without any last known location; nothing is saved then.
     */
    suspend fun detectAndSaveLocation(
        context: Context,
        repo: UserPreferencesRepository
    ): Result<DetectedLocation> = withContext(Dispatchers.IO) {
        runCatching {
            // Holding either permission is enough to go on.
            val granted = listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .any { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
            if (!granted) throw SecurityException("Location permission not granted")
            val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Only enabled providers are asked, any provider without a fix is dropped, and the fix
            // with the newest timestamp wins.
            val location = manager.getProviders(true)
                .mapNotNull { manager.getLastKnownLocation(it) }
                .maxByOrNull { it.time }
                ?: throw IllegalStateException("No last known location")
            // A Geocoder error is caught here on its own, so a failed lookup falls back to
            // coordinates instead of failing the whole detection.
            @Suppress("DEPRECATION")
            val address = runCatching {
                Geocoder(context, Locale.getDefault()).getFromLocation(location.latitude, location.longitude, 1)
            }.getOrNull()?.firstOrNull()
            // The name falls back from locality to subAdminArea to adminArea. When all three are
            // missing, the coordinates are formatted with Locale.US so the decimal separator is
            // always a dot; for example 12.34567 and 45.6 become "12.3457, 45.6000".
            val city = address?.locality ?: address?.subAdminArea ?: address?.adminArea
                ?: String.format(Locale.US, "%.4f, %.4f", location.latitude, location.longitude)
            repo.setLocation(location.latitude, location.longitude, city)
            DetectedLocation(location.latitude, location.longitude, city)
        }
    }
}
