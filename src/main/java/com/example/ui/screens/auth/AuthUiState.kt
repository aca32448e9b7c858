/*
 * Immutable auth screen state. User, profile and messages default to null, and detectedIp starts
 * as placeholder text until it is replaced.
 */
package com.example.ui.screens.auth

import com.example.data.model.UserProfile
import com.google.firebase.auth.FirebaseUser

data class AuthUiState(
    val user: FirebaseUser? = null,
    val userProfile: UserProfile? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val successMessage: String? = null,
    val detectedIp: String = "Detecting..."
)
