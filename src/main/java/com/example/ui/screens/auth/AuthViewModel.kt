/*
 * Holds the auth screen's state in one StateFlow of AuthUiState, starting from the user the
 * repository already reports. Sign-up and sign-in both go through authenticate, which marks
 * loading, runs the repository call in viewModelScope, and then either stores the user and starts
 * observeProfile or stores the error message. observeProfile keeps at most one collector in
 * profileJob, copying each emitted profile into the state, and signOut cancels that collector
 * before clearing the user. Construction also fetches the public IP address in the background into
 * detectedIp.
 */
package com.example.ui.screens.auth

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.repository.AuthRepository
import com.example.util.IpAddressHelper
import com.google.firebase.auth.FirebaseUser
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class AuthViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = AuthRepository(application)

    /**
     * A returning user is shown as signed in without a new sign-in; null here means signed out.
     */
    private val _uiState = MutableStateFlow(AuthUiState(user = repository.currentUser))
    /**
     * Every change below replaces the whole value with a copy, so collectors see each step as a
     * new state.
     */
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()

    /** Collects the signed-in user's profile into the state; replaced on each sign-in. */
    private var profileJob: Job? = null

    init {
        // Runs alongside everything else; detectedIp keeps its default until getPublicIpAddress
        // returns.
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(detectedIp = IpAddressHelper.getPublicIpAddress())
        }
        // A user already signed in at construction has their profile observed at once, as
        // authenticate does after a fresh sign-in.
        repository.currentUser?.let { observeProfile(it.uid) }
    }

    /**
     * Email and name are trimmed, but the password is passed exactly as typed, so surrounding
     * spaces stay part of it.
     */
    fun signUp(email: String, password: String, name: String) =
        authenticate("Account created") { repository.signUp(email.trim(), password, name.trim()) }

    fun signIn(email: String, password: String) =
        authenticate("Signed in") { repository.signIn(email.trim(), password) }

    /** Clears the user and the profile and stops observing the profile. */
    fun signOut() {
        // Cancelled first so the old collector stops writing userProfile once the state is cleared
        // below.
        profileJob?.cancel()
        repository.signOut()
        _uiState.value = _uiState.value.copy(
            user = null, userProfile = null, errorMessage = null, successMessage = "Signed out"
        )
    }

    /**
     * Runs [action] with the previous messages cleared; success sets the user and starts observing
     * its profile, failure shows the error's message.
     */
    private fun authenticate(success: String, action: suspend () -> Result<FirebaseUser>) {
        // Set before the coroutine starts, so the screen shows loading and no stale message while
        // the call runs.
        _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null, successMessage = null)
        viewModelScope.launch {
            // action reports failure through Result rather than by throwing; an exception with no
            // message shows the fixed "Authentication failed" text.
            action().onSuccess { user ->
                _uiState.value = _uiState.value.copy(user = user, isLoading = false, successMessage = success)
                observeProfile(user.uid)
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    isLoading = false, errorMessage = e.message ?: "Authentication failed"
                )
            }
        }
    }

    private fun observeProfile(uid: String) {
        // Cancelling the previous job keeps a single collector, so profiles for an earlier uid
        // cannot overwrite the current one.
        profileJob?.cancel()
        profileJob = viewModelScope.launch {
            // collect suspends for as long as the flow runs; the job ends only when cancelled
            // here, in signOut, or with viewModelScope.
            repository.observeUserProfile(uid).collect {
                _uiState.value = _uiState.value.copy(userProfile = it)
            }
        }
    }
}
