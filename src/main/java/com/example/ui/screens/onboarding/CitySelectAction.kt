/*
 * Click handler for a city option that stores the city's name in the shared selection state and
 * empties the custom city text.
 */
package com.example.ui.screens.onboarding

import androidx.compose.runtime.MutableState

internal class CitySelectAction(
    private val city: CityOption,
    private val selectedCity: MutableState<String>,
    private val customCityInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        selectedCity.value = city.name
        customCityInput.value = ""
    }
}
