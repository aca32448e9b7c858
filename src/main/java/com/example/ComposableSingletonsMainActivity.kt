package com.example

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.ui.MyImanApp
import com.example.ui.theme.AppPalette
import com.example.ui.theme.MyApplicationTheme
import com.example.util.LocationHelper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object ComposableSingletonsMainActivity {
    /**
     * Until the preferences flow emits, prefs is null, so the first frames use the light theme and
     * the palette for a null id.
     */
    internal val mainContent: @Composable () -> Unit = {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val userPrefsRepo = remember{
            // Remembered so that recomposition does not build a new repository.
            UserPreferencesRepository(context)
        }
        val prefs by userPrefsRepo.userPreferencesFlow.collectAsState(initial = null)
        val isDark = when (prefs?.selectedTheme) {
            "DARK" -> true
            "SYSTEM" -> isSystemInDarkTheme()
            else -> false
        }
        val appPalette = remember(prefs?.selectedPalette){
            AppPalette.fromId(prefs?.selectedPalette)
        }
        val permissionLauncher :ActivityResultLauncher<Array<String>> =
            rememberLauncherForActivityResult(
                contract = ActivityResultContracts.RequestMultiplePermissions(),
                onResult = {
                    // The result callback cannot suspend, so detection runs in the composition's
                    // scope and is cancelled if this content leaves composition. Location may have
                    // been granted before this request (only notifications asked for), so the
                    // helper's own permission check decides, not the result map.
                    coroutineScope.launch {
                        if (userPrefsRepo.userPreferencesFlow.first().isAutoLocation) {
                            LocationHelper.detectAndSaveLocation(context, userPrefsRepo)
                        }
                    }
                }
            )
        LaunchedEffect(Unit) {
            val permissionsToRequest = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            // POST_NOTIFICATIONS is only a runtime permission from API 33.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissionsToRequest.add(Manifest.permission.POST_NOTIFICATIONS)
            }
            // Only missing permissions are requested.
            val permissionsNotGranted = permissionsToRequest.filter { perm ->
                ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED
            }
            // After a request, detection is left to the callback. Either way it follows the stored
            // auto-location setting, read from the store since prefs may not have loaded yet.
            if (permissionsNotGranted.isNotEmpty()) {
                permissionLauncher.launch(permissionsNotGranted.toTypedArray())
            } else if (userPrefsRepo.userPreferencesFlow.first().isAutoLocation) {
                LocationHelper.detectAndSaveLocation(context, userPrefsRepo)
            }
        }

        MyApplicationTheme(
            darkTheme = isDark,
            palette = appPalette,
            content = appContent,
        )
    }
    internal val appContent: @Composable () -> Unit = {
        MyImanApp()
    }

}
