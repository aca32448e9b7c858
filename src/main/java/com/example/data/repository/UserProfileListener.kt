package com.example.data.repository

import android.util.Log
import com.example.data.model.UserProfile
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlinx.coroutines.channels.ProducerScope

/**
 * [ValueEventListener] for the realtime user-profile observer.
 *
 * It converts each [DataSnapshot] into a [UserProfile] using per-field reads
 * with defaults for missing values, and forwards it to the [ProducerScope].
 * When the snapshot does not exist, `null` is sent instead.
 */
internal class UserProfileListener(
    private val uid: String,
    private val producerScope: ProducerScope<UserProfile?>
) : ValueEventListener {

    /**
     * Each change to the profile node is delivered here and pushed to the producer scope as one
     * value.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            // Missing fields fall back to defaults: uid to the listener's own uid, appVersion to
            // "1.0", timestamps to 0L and other strings to "". manufacturer is read from the
            // "manufacturer" key.
            val profile = UserProfile(
                uid = snapshot.child("uid").getValue(String::class.java) ?: uid,
                displayName = snapshot.child("displayName").getValue(String::class.java) ?: "",
                email = snapshot.child("email").getValue(String::class.java) ?: "",
                photoUrl = snapshot.child("photoUrl").getValue(String::class.java) ?: "",
                ipAddress = snapshot.child("ipAddress").getValue(String::class.java) ?: "",
                deviceModel = snapshot.child("deviceModel").getValue(String::class.java) ?: "",
                manufacturer = snapshot.child("manufacturer").getValue(String::class.java) ?: "",
                androidVersion = snapshot.child("androidVersion").getValue(String::class.java) ?: "",
                appVersion = snapshot.child("appVersion").getValue(String::class.java) ?: "1.0",
                lastLoginAt = snapshot.child("lastLoginAt").getValue(Long::class.java) ?: 0L,
                lastLoginFormatted = snapshot.child("lastLoginFormatted").getValue(String::class.java) ?: "",
                createdAt = snapshot.child("createdAt").getValue(Long::class.java) ?: 0L
            )
            // trySend is non-blocking, safe on the Firebase callback thread
            producerScope.trySend(profile)
        } else {
            // A node that does not exist emits null rather than nothing, so collectors see the
            // profile disappear.
            producerScope.trySend(null)
        }
    }

    /**
     * Only logs the message. No value is sent and the producer scope is left open.
     */
    override fun onCancelled(error: DatabaseError) {
        Log.w("AuthRepository", "observeUserProfile cancelled: ${error.message}")
    }
}
