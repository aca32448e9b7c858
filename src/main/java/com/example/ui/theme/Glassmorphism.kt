package com.example.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Glass-style surface that adapts to Dark / Light mode.
 * Draws a translucent vertical gradient background with a soft shadow
 * and a thin gradient border.
 */
@Composable
fun AppleGlassBox(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(24.dp),
    elevation: Dp = 8.dp,
    content: @Composable BoxScope.() -> Unit
) {
    // Follows the system setting, not the darkTheme passed to MyImanTheme, so this box can draw
    // dark colors inside a light app theme.
    val isDark = isSystemInDarkTheme()
    
    // Translucent background (top to bottom)
    val bgColor = if (isDark) {
        // Colors are ARGB, and the top byte is alpha, so 0xE6 = 230/255 ≈ 90% opaque.
        Brush.verticalGradient(
            listOf(
                Color(0xE60A2619), // 90% dark green
                Color(0xCC051B11)  // 80% deep green
            )
        )
    } else {
        Brush.verticalGradient(
            listOf(
                Color(0xF2FFFFFF), // 95% white
                Color(0xE0F0FDF4)  // 88% mint white
            )
        )
    }

    // Gradient border (top to bottom)
    val borderBrush = if (isDark) {
        Brush.verticalGradient(
            listOf(
                Color(0x5534D399), // 33% emerald
                Color(0x1F2ED587), // 12% green
                Color(0x0DFFFFFF)  // 5% white
            )
        )
    } else {
        Brush.verticalGradient(
            listOf(
                Color(0x66FFFFFF), // 40% white
                Color(0x332ED587), // 20% green
                Color(0x1A10B981)  // 10% emerald
            )
        )
    }

    // Shadow comes before clip so the clip does not cut it off. Clip comes before background so
    // the gradient takes the shape's corners. Border comes last so it sits on top of the fill.
    Box(
        modifier = modifier
            .shadow(
                elevation = elevation,
                shape = shape,
                spotColor = if (isDark) Color(0x33000000) else Color(0x1A000000)
            )
            .clip(shape)
            .background(brush = bgColor)
            .border(width = 1.dp, brush = borderBrush, shape = shape)
    ) {
        content()
    }
}

/**
 * Helper to resolve Quranic Arabic font styles based on active preference keys.
 */
fun getArabicFontFamily(fontKey: String): FontFamily {
    // Matching ignores case, and any unknown or empty key falls back to Serif. UTHMANI and AMIRI
    // both resolve to the same family.
    return when (fontKey.uppercase()) {
        "UTHMANI" -> FontFamily.Serif
        "AMIRI" -> FontFamily.Serif
        "INDOPAK" -> FontFamily.Cursive
        "SYSTEM" -> FontFamily.Default
        else -> FontFamily.Serif
    }
}

/**
 * Only SERIF and SANS are recognised, case-insensitively. Anything else gives Serif.
 */
fun getAppFontFamily(fontFamilyKey: String): FontFamily {
    return when {
        fontFamilyKey.uppercase() == "SERIF" -> FontFamily.Serif
        fontFamilyKey.uppercase() == "SANS" -> FontFamily.SansSerif
        else -> FontFamily.Serif
    }
}
