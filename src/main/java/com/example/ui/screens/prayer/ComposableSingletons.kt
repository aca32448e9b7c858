/*
 * Keeps the prayer screens' icons and "Done" label as composable lambdas in object properties, so
 * each is created once and every caller reuses the same instance.
 */
package com.example.ui.screens.prayer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ComposableSingletons {
    internal val backIcon = @Composable { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") }
    internal val settingsIcon = @Composable { Icon(Icons.Default.Tune, "Calculation Settings") }
    internal val scheduleIcon = @Composable { Icon(Icons.Default.CalendarMonth, "Monthly Schedule") }
    /**
     * Same arrow as backIcon; only the content description differs, so screen readers announce day
     * navigation rather than leaving the screen.
     */
    internal val previousDayIcon = @Composable { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Previous Day") }
    internal val nextDayIcon = @Composable { Icon(Icons.AutoMirrored.Filled.ArrowForward, "Next Day") }
    internal val closeIcon = @Composable { Icon(Icons.Default.Close, "Close") }
    /**
     * The RowScope receiver matches the content slot of Material 3 buttons, unlike the plain icon
     * lambdas above.
     */
    internal val doneText: @Composable RowScope.() -> Unit = { Text("Done") }
}
