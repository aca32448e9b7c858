package com.example.ui.screens.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Small close icon tinted for primary-container surfaces
internal val closeIconContent: @Composable () -> Unit = @Composable {
    // Tint is read from MaterialTheme where this is invoked, so it follows that call site's colour
    // scheme; 14dp keeps it small.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = "Close",
        modifier = Modifier.size(14.dp),
        tint = MaterialTheme.colorScheme.onPrimaryContainer
    )
}
