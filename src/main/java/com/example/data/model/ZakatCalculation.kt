/*
 * Computes zakat from entered asset amounts, debts and metal prices, all as getters recomputed on
 * each read: gold and silver values feed totalAssets, debts are subtracted for netWealth, that is
 * compared with the nisab threshold, and only then is 2.5% charged.
 */
package com.example.data.model

data class ZakatCalculation(
    val cashOnHandAndBank: Double = 0.0,
    val gold24kGrams: Double = 0.0,
    val gold22kGrams: Double = 0.0,
    val silverGrams: Double = 0.0,
    val investmentsAndShares: Double = 0.0,
    val businessInventory: Double = 0.0,
    val moneyOwedToYou: Double = 0.0,
    val debtsAndLiabilities: Double = 0.0,
    // Prices per gram
    val goldPricePerGram: Double = 75.0,
    val silverPricePerGram: Double = 0.95,
    // Nisab Type
    val useSilverNisab: Boolean = true // true = Silver (595g), false = Gold (85g)
) {
    /**
     * 22k grams are priced at 22/24 of the per-gram price; e.g. 24 g of 22k at 75 gives 24 × 75 ×
     * 22/24 = 1650.
     */
    val goldValue: Double
        get() = (gold24kGrams * goldPricePerGram) + (gold22kGrams * goldPricePerGram * (22.0 / 24.0))

    val silverValue: Double
        get() = silverGrams * silverPricePerGram

    val totalAssets: Double
        get() {
            return cashOnHandAndBank +
                    goldValue +
                    silverValue +
                    investmentsAndShares +
                    businessInventory +
                    moneyOwedToYou
        }

    /**
     * Clamped at zero, so assets of 1000 with debts of 1500 give 0, not -500.
     */
    val netWealth: Double
        get() = (totalAssets - debtsAndLiabilities).coerceAtLeast(0.0)

    /**
     * With the default prices, silver gives 595 × 0.95 = 565.25 and gold gives 85 × 75 = 6375.
     */
    val nisabThreshold: Double
        get() {
            return if (useSilverNisab) {
                595 * silverPricePerGram
            } else {
                85 * goldPricePerGram
            }
        }

    /**
     * Inclusive comparison: wealth exactly at the threshold counts as eligible.
     */
    val isEligibleForZakat: Boolean
        get() = netWealth >= nisabThreshold

    /**
     * For example, a net wealth of 10000 that meets nisab gives 250.
     */
    val zakatPayable: Double
        get() = if (isEligibleForZakat) netWealth * 0.025 else 0.0
}
