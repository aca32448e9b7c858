/*
 * A named city with its country and latitude and longitude values.
 */
package com.example.ui.screens.onboarding

data class CityOption(
    val name: String,
    val country: String,
    val lat: Double,
    val lng: Double
)
