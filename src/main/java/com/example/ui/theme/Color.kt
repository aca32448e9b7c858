package com.example.ui.theme

import androidx.compose.ui.graphics.Color

// ──────────────────────────────────────────────────
// SHARED BASE COLORS (Dark-Green Foundation)
// ──────────────────────────────────────────────────
val DarkDarkGreen = Color(0xFF04180F) // Deep dark green background
val DarkDarkGreenBackground = Color(0xFF051D12) // Dark green background
val DarkDarkGreenSurface = Color(0xFF09291B) // Elevated card areas with depth
val DarkDarkGreenCard = Color(0xFF0E3825) // Surface / elevation color
val DarkDarkGreenElevated = Color(0xFF144730)
val LightGreen = Color(0xFF2ED587) // Bright mint green
val LightGreenNeon = Color(0xFF34D399) // Vibrant active green color
val LightGreenBright = Color(0xFF10B981)
val LightGreenMint = Color(0xFFA7F3D0)
val LightGreenPastel = Color(0xFFD1FAE5)
val LightGreenUltraLight = Color(0xFFF0FDF4)

// ──────────────────────────────────────────────────
// PREMIUM GLASSMORPHISM TRANSLUCENT MATERIALS
// ──────────────────────────────────────────────────
val GlassDarkSurface = Color(0xCC09261B) // Semi-transparent dark green surface (80% opacity)
val GlassDarkCard = Color(0xD90E3825)    // Semi-transparent dark green card (85% opacity)
/**
 * The first byte is alpha: 0x2B is 43/255, about 17%, over the LightGreenNeon RGB.
 */
val GlassDarkBorder = Color(0x2B34D399)
/**
 * 0x33 is 51/255, a 20% white highlight.
 */
val GlassDarkBorderShine = Color(0x33FFFFFF)

/**
 * 0xEA is 234/255, about 92% opaque.
 */
val GlassBottomBarDark = Color(0xEA061F14)
val GlassLightSurface = Color(0xE6FFFFFF)
/**
 * 0xDB is 219/255, about 86%, over LightGreenUltraLight.
 */
val GlassLightCard = Color(0xDBF0FDF4)
/**
 * The same 17% alpha as GlassDarkBorder, here over LightGreenBright.
 */
val GlassLightBorder = Color(0x2B10B981)
/**
 * 0xF2 is 242/255, about 95%.
 */
val GlassBottomBarLight = Color(0xF2FFFFFF)

val Gold = Color(0xFFF0B93E) // Luxurious premium Gold for accents
val GoldLight = Color(0xFFFDE68A)
val Green = Color(0xFF072417)
val GreenMid = Color(0xFF10462E) // Stable professional green
val GreenLight = Color(0xFF2ED587) // Light green
val Cream = Color(0xFFF4FAF6)
val CreamDark = Color(0xFFE8F5EE)

/**
 * Same value as DarkDarkGreen, and DarkSurfaceCard matches DarkDarkGreenSurface.
 */
val DarkSurface = Color(0xFF04180F)
val DarkSurfaceCard = Color(0xFF09291B)
val TextPrimary = Color(0xFF051C12)
val TextMuted = Color(0xFF5B7869)

// DARK THEME TEXT COLORS
val DarkTextPrimary = Color(0xFFF2FDF6)
val DarkTextMuted = Color(0xFF90B3A1)
