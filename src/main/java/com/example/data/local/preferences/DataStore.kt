package com.example.data.local.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's single preferences DataStore; the delegate keeps one instance per process.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")
