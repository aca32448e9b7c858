/*
 * Defines the selectable color themes as enum constants. Each carries light and dark variants of a
 * primary color and a container color, a two-color top-bar gradient for each mode, and a gold
 * accent. fromId turns a stored identifier back into a constant and falls back to EMERALD, so a
 * lookup always yields a palette.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * 6 Premium Islamic curated color palettes.
 */
enum class AppPalette(
    val id: String,
    val displayName: String,
    val primaryLight: Color,
    val primaryDark: Color,
    val containerLight: Color,
    val containerDark: Color,
    val topBarLightGradient: List<Color>,
    val topBarDarkGradient: List<Color>,
    val accentGold: Color = Color(0xFFF0B93E)
) {
    /**
     * EMERALD is what fromId returns for a null or unknown id, so it acts as the default palette.
     * Its id, like every entry's, equals the constant name.
     */
    EMERALD(
        id = "EMERALD",
        displayName = "Islamic Emerald",
        primaryLight = Color(0xFF10462E), // Clean Dark Green
        primaryDark = Color(0xFF2ED587),
        containerLight = Color(0xFFE8F5EE),
        containerDark = Color(0xFF0E3825),
        topBarLightGradient = listOf(Color(0xFF0A3422), Color(0xFF135A3B)),
        topBarDarkGradient = listOf(Color(0xFF04180F), Color(0xFF09291B))
    ),
    /**
     * Like every entry here, this one leaves out accentGold, so all palettes share the
     * constructor's default gold accent.
     */
    SAPPHIRE(
        id = "SAPPHIRE",
        displayName = "Royal Sapphire",
        primaryLight = Color(0xFF0E4A7D), // Academic Royal Blue
        primaryDark = Color(0xFF38BDF8),
        containerLight = Color(0xFFE0F2FE),
        containerDark = Color(0xFF08274B),
        topBarLightGradient = listOf(Color(0xFF0A345E), Color(0xFF155E9E)),
        topBarDarkGradient = listOf(Color(0xFF041427), Color(0xFF0B2648))
    ),
    AMBER(
        id = "AMBER",
        displayName = "Desert Amber",
        primaryLight = Color(0xFF9A5B0B), // Elegant Deep Amber
        primaryDark = Color(0xFFFBBF24),
        containerLight = Color(0xFFFEF3C7),
        containerDark = Color(0xFF3A2306),
        topBarLightGradient = listOf(Color(0xFF78350F), Color(0xFF9A4E0B)),
        topBarDarkGradient = listOf(Color(0xFF241203), Color(0xFF3B1E05))
    ),
    TEAL(
        id = "TEAL",
        displayName = "Persian Teal",
        primaryLight = Color(0xFF0F766E), // Deep Teal Green
        primaryDark = Color(0xFF2DD4BF),
        containerLight = Color(0xFFCCFBF1),
        containerDark = Color(0xFF093330),
        topBarLightGradient = listOf(Color(0xFF115E59), Color(0xFF0F766E)),
        topBarDarkGradient = listOf(Color(0xFF041E1C), Color(0xFF082E2B))
    ),
    RUBY(
        id = "RUBY",
        displayName = "Damascus Ruby",
        primaryLight = Color(0xFF9F1239), // Blooming Rose
        primaryDark = Color(0xFFFB7185),
        containerLight = Color(0xFFFFE4E6),
        containerDark = Color(0xFF4C0519),
        topBarLightGradient = listOf(Color(0xFF881337), Color(0xFF9F1239)),
        topBarDarkGradient = listOf(Color(0xFF26040C), Color(0xFF3D0613))
    ),
    VIOLET(
        id = "VIOLET",
        displayName = "Royal Amethyst",
        primaryLight = Color(0xFF581C87), // Rich Amethyst
        primaryDark = Color(0xFFA78BFA),
        containerLight = Color(0xFFEDE9FE),
        containerDark = Color(0xFF2E1065),
        topBarLightGradient = listOf(Color(0xFF4C1D95), Color(0xFF5B21B6)),
        topBarDarkGradient = listOf(Color(0xFF17082E), Color(0xFF280E4D))
    );

    companion object {
        /**
         * Matches ignoring case, so "sapphire" and "Sapphire" both give SAPPHIRE. A null id
         * compares unequal to every entry and, like any unknown string, falls through to EMERALD
         * instead of throwing.
         */
        fun fromId(id: String?): AppPalette {
            // entries keeps declaration order, so if two ids ever matched the same string ignoring
            // case, the one declared first would win.
            return entries.find { it.id.equals(id, ignoreCase = true) } ?: EMERALD
        }
    }
}
