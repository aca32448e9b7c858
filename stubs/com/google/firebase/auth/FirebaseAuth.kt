/*
 * Stand-in for Firebase Authentication (Firebase is not served here): accounts are kept in memory
 * for the life of the process, passwords are compared as given, and the calls suspend where the
 * real ones return a task.
 */
package com.google.firebase.auth

import java.util.UUID

class FirebaseAuth private constructor() {
    private class Account(val password: String, val user: FirebaseUser)

    private val accounts = mutableMapOf<String, Account>()

    /** The user of the last successful sign-up or sign-in, or null after [signOut]. */
    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    /** Creates an account and signs it in; fails with a message on a blank field or a taken email. */
    suspend fun createUserWithEmailAndPassword(email: String, password: String): AuthResult {
        // Any non-blank password or email is accepted in this stub, unlike Firebase, which rejects
        // passwords under six characters and badly formatted emails.
        require(email.isNotBlank() && password.isNotBlank()) { "Email and password must not be empty." }
        val user = synchronized(accounts) {
            require(email !in accounts) { "The email address is already in use by another account." }
            FirebaseUser(UUID.randomUUID().toString(), email, null)
                .also { accounts[email] = Account(password, it) }
        }
        currentUser = user
        return AuthResult(user)
    }

    /** Signs in an existing account; fails with a message on an unknown email or a wrong password. */
    suspend fun signInWithEmailAndPassword(email: String, password: String): AuthResult {
        // A failure throws IllegalArgumentException here, unlike Firebase, whose task fails with a
        // FirebaseAuth exception.
        val account = synchronized(accounts) { accounts[email] }
            ?: throw IllegalArgumentException("There is no user record corresponding to this email.")
        require(account.password == password) { "The password is invalid." }
        currentUser = account.user
        return AuthResult(account.user)
    }

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        /** The one instance of the process. */
        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}

/** The outcome of a successful sign-up or sign-in. */
class AuthResult(val user: FirebaseUser)
