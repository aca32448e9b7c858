package com.example.ui.screens.zakat

import androidx.lifecycle.ViewModel
import com.example.data.model.ZakatCalculation
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ZakatViewModel : ViewModel() {

    /**
     * The whole form lives in one immutable ZakatCalculation. Each update swaps in a copy, so
     * collectors receive a new value. StateFlow skips the emission when the copy equals the
     * current value.
     */
    private val _calculation = MutableStateFlow(ZakatCalculation())
    val calculation: StateFlow<ZakatCalculation> = _calculation.asStateFlow()

    /**
     * Values are stored exactly as given. Nothing in this class clamps negatives, NaN or infinity.
     */
    fun updateCash(value: Double) {
        _calculation.value = _calculation.value.copy(cash = value)
    }

    fun updateGold24k(grams: Double) {
        _calculation.value = _calculation.value.copy(gold24k = grams)
    }

    fun updateGold22k(grams: Double) {
        _calculation.value = _calculation.value.copy(gold22k = grams)
    }

    fun updateSilver(grams: Double) {
        _calculation.value = _calculation.value.copy(silver = grams)
    }

    fun updateInvestments(value: Double) {
        _calculation.value = _calculation.value.copy(investments = value)
    }

    fun updateBusinessInventory(value: Double) {
        _calculation.value = _calculation.value.copy(businessInventory = value)
    }

    fun updateMoneyOwed(value: Double) {
        _calculation.value = _calculation.value.copy(moneyOwed = value)
    }

    fun updateDebts(value: Double) {
        _calculation.value = _calculation.value.copy(debts = value)
    }

    fun toggleNisabStandard(useSilver: Boolean) {
        _calculation.value = _calculation.value.copy(useSilver = useSilver)
    }

    /**
     * Restores the ZakatCalculation defaults, which also resets the useSilver choice.
     */
    fun reset() {
        _calculation.value = ZakatCalculation()
    }
}
