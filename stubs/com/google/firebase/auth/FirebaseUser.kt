/*
 * Stand-in for Firebase Authentication's signed-in user (Firebase is not served here): a plain
 * value with only the members the project reads.
 */
package com.google.firebase.auth

/**
 * Built directly here, unlike Firebase's abstract FirebaseUser.
 */
class FirebaseUser(
    val uid: String,
    val email: String?,
    val displayName: String?
)
