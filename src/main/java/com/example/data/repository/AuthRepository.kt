package com.example.data.repository

import android.content.Context
import android.os.Build
import com.example.data.model.LoginSessionLog
import com.example.data.model.UserProfile
import com.example.util.IpAddressHelper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.FirebaseDatabase
import java.util.UUID
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Sign-up, sign-in and sign-out through [FirebaseAuth], with the profile kept under `users/<uid>`
 * and one record per sign-up or sign-in under `login_sessions/<uid>/<sessionId>`.
 */
class AuthRepository(private val context: Context) {
    private val auth = FirebaseAuth.getInstance()
    private val usersRef = FirebaseDatabase.getInstance().getReference("users")
    private val sessionsRef = FirebaseDatabase.getInstance().getReference("login_sessions")

    val currentUser: FirebaseUser? get() = auth.currentUser

    /** Creates the account and writes its whole profile, with [name] and the creation time. */
    suspend fun signUp(email: String, password: String, name: String): Result<FirebaseUser> = runCatching {
        val user = auth.createUserWithEmailAndPassword(email, password).user
        val profile = loginProfile(user).copy(displayName = name, createdAt = System.currentTimeMillis())
        usersRef.child(user.uid).setValue(profile.toMap())
        logSession(profile)
        user
    }

    /**
     * Signs in and updates only the login fields of the stored profile, so the name, photo and
     * creation time written at sign-up stay.
     */
    suspend fun signIn(email: String, password: String): Result<FirebaseUser> = runCatching {
        val user = auth.signInWithEmailAndPassword(email, password).user
        val profile = loginProfile(user)
        usersRef.child(user.uid).updateChildren(profile.toMap() - listOf("displayName", "photoUrl", "createdAt"))
        logSession(profile)
        user
    }

    fun signOut() = auth.signOut()

    /** The stored profile of [uid] now and after every change (null while none is stored), until closed. */
    fun observeUserProfile(uid: String): Flow<UserProfile?> = callbackFlow {
        val ref = usersRef.child(uid)
        val listener = ref.addValueEventListener(UserProfileListener(uid, this))
        awaitClose { ref.removeEventListener(listener) }
    }

    /** The user's profile as of this login: IP, device, Android and app version, login time. */
    private suspend fun loginProfile(user: FirebaseUser): UserProfile {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return UserProfile(
            uid = user.uid,
            email = user.email ?: "",
            ipAddress = IpAddressHelper.getPublicIpAddress(),
            deviceModel = IpAddressHelper.getDeviceModel(),
            manufacturer = Build.MANUFACTURER,
            androidVersion = IpAddressHelper.getAndroidVersion(),
            appVersion = packageInfo.versionName ?: "1.0",
            lastLoginAt = System.currentTimeMillis(),
            lastLoginFormatted = IpAddressHelper.formatCurrentTimestamp()
        )
    }

    private fun logSession(profile: UserProfile) {
        val sessionId = UUID.randomUUID().toString()
        val log = LoginSessionLog(
            sessionId = sessionId,
            uid = profile.uid,
            email = profile.email,
            ipAddress = profile.ipAddress,
            deviceModel = profile.deviceModel,
            timestamp = profile.lastLoginAt,
            timestampFormatted = profile.lastLoginFormatted
        )
        sessionsRef.child(profile.uid).child(sessionId).setValue(log.toMap())
    }
}
