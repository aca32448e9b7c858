/*
 * Holds one selectable place: display name, country and latitude/longitude.
 */
package com.example.ui.screens.qibla

data class CityLocation(
    val name: String,
    val country: String,
    val lat: Double,
    val lng: Double
)
