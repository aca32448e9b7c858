/*
 * Stand-in for Firebase Realtime Database's error value (Firebase is not served here).
 */
package com.google.firebase.database

/**
 * Holds only a message here; Firebase's also carries a code and details.
 */
class DatabaseError(val message: String)
