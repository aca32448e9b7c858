/*
 * Holds the zakat form's inputs as one immutable ZakatCalculation inside a StateFlow. Each update
 * method replaces the whole value with a copy that changes a single field. reset replaces it with
 * a fresh default instance.
 */
package com.example.ui.screens.zakat

import androidx.lifecycle.ViewModel
import com.example.data.model.ZakatCalculation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ZakatViewModel : ViewModel() {

    /**
     * Only this view model writes to the mutable flow. The UI reads the read-only calculation
     * view, which always holds a value, starting from the ZakatCalculation defaults.
     */
    private val _calculation = MutableStateFlow(ZakatCalculation())
    val calculation: StateFlow<ZakatCalculation> = _calculation.asStateFlow()

    /**
     * Each updater reads the current value and assigns a copy of it, so every other field carries
     * over unchanged and collectors get a new instance.
     */
    fun updateCash(value: Double) {
        _calculation.value = _calculation.value.copy(cashOnHandAndBank = value)
    }

    fun updateGold24k(grams: Double) {
        _calculation.value = _calculation.value.copy(gold24kGrams = grams)
    }

    fun updateGold22k(grams: Double) {
        _calculation.value = _calculation.value.copy(gold22kGrams = grams)
    }

    fun updateSilver(grams: Double) {
        _calculation.value = _calculation.value.copy(silverGrams = grams)
    }

    fun updateInvestments(value: Double) {
        _calculation.value = _calculation.value.copy(investmentsAndShares = value)
    }

    fun updateBusinessInventory(value: Double) {
        _calculation.value = _calculation.value.copy(businessInventory = value)
    }

    fun updateMoneyOwed(value: Double) {
        _calculation.value = _calculation.value.copy(moneyOwedToYou = value)
    }

    fun updateDebts(value: Double) {
        _calculation.value = _calculation.value.copy(debtsAndLiabilities = value)
    }

    /**
     * Despite the toggle name, this sets the flag to the given value instead of flipping it, so
     * calling it twice with true leaves silver selected.
     */
    fun toggleNisabStandard(useSilver: Boolean) {
        _calculation.value = _calculation.value.copy(useSilverNisab = useSilver)
    }

    /**
     * Restores the ZakatCalculation defaults, which also resets the useSilverNisab choice.
     */
    fun reset() {
        _calculation.value = ZakatCalculation()
    }
}
