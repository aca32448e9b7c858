/*
 * Stand-in for Firebase Realtime Database's listener type (Firebase is not served here).
 */
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    /**
     * Never called here, since no read is ever refused.
     */
    fun onCancelled(error: DatabaseError)
}
