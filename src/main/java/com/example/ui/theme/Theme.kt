/*
 * Builds a Material 3 color scheme from an AppPalette and a dark/light flag, then hands it with
 * Typography to MaterialTheme around the content. The primary, secondary and tertiary "on" colors
 * come from contrastTextColor, so a fill with luminance above 0.55 gets dark green text and a
 * darker one gets white. Background, surface, variant and outline colors come from fixed
 * constants, so the palette changes only the accent roles.
 */
package com.example.ui.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Secondary reuses primaryDark here, so primary and secondary share one color in dark mode.
 */
private fun createDarkColorScheme(palette: AppPalette) = darkColorScheme(
    primary = palette.primaryDark,
    onPrimary = palette.primaryDark.contrastTextColor(),
    primaryContainer = palette.containerDark,
    onPrimaryContainer = palette.primaryDark,
    
    secondary = palette.primaryDark,
    onSecondary = palette.primaryDark.contrastTextColor(),
    
    tertiary = palette.accentGold,
    onTertiary = palette.accentGold.contrastTextColor(),
    
    background = DarkDarkGreen,
    onBackground = DarkTextPrimary,
    
    surface = DarkDarkGreenSurface,
    onSurface = DarkTextPrimary,
    
    surfaceVariant = DarkDarkGreenCard,
    onSurfaceVariant = DarkTextMuted,
    
    outline = GlassDarkBorder
)

/**
 * Secondary still takes primaryDark, as in the dark scheme, while primary switches to
 * primaryLight.
 */
private fun createLightColorScheme(palette: AppPalette) = lightColorScheme(
    primary = palette.primaryLight,
    onPrimary = palette.primaryLight.contrastTextColor(),
    primaryContainer = palette.containerLight,
    onPrimaryContainer = palette.primaryLight,
    
    secondary = palette.primaryDark,
    onSecondary = palette.primaryDark.contrastTextColor(),
    
    tertiary = palette.accentGold,
    onTertiary = palette.accentGold.contrastTextColor(),
    
    background = Cream,
    onBackground = TextPrimary,
    
    surface = Color.White,
    onSurface = TextPrimary,
    
    surfaceVariant = CreamDark,
    onSurfaceVariant = TextMuted,
    
    outline = GlassLightBorder
)

@Composable
fun MyImanTheme(
    darkTheme: Boolean = false,
    palette: AppPalette = AppPalette.EMERALD,
    content: @Composable () -> Unit
) {
    // darkTheme defaults to false rather than the system setting, so callers must pass it to get
    // the dark scheme.
    val colorScheme = if (darkTheme) {
        createDarkColorScheme(palette)
    } else {
        createLightColorScheme(palette)
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}

// dynamicColor is accepted but not used
@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = false,
    dynamicColor: Boolean = false,
    palette: AppPalette = AppPalette.EMERALD,
    content: @Composable () -> Unit
) {
    // Arguments go positionally in MyImanTheme's parameter order.
    MyImanTheme(darkTheme, palette, content)
}
