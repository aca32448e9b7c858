package com.example.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Computes a high-contrast text color (dark green or white) for a given background surface color,
 * keeping text legible.
 */
fun Color.contrastTextColor(): Color {
    // Weights 0.299/0.587/0.114 on gamma-encoded channels with alpha ignored. Pure green scores
    // 0.587, above 0.55, so it gets dark text. Pure red scores 0.299 and gets white.
    val luminance = 0.299f * this.red + 0.587f * this.green + 0.114f * this.blue
    return if (luminance > 0.55f) Color(0xFF071E14) else Color.White
}

/**
 * Computes a muted/secondary text color based on the given background surface's luminance,
 * keeping it visible in both Light Mode and Dark Mode.
 */
fun Color.contrastMutedTextColor(): Color {
    val luminance = 0.299f * this.red + 0.587f * this.green + 0.114f * this.blue
    // Same formula and threshold as contrastTextColor, so muted and primary text switch together.
    return Color(if (luminance > 0.55f) 0xFF4A5568 else 0xCCFFFFFF)
}
