/*
 * Holds a user's identity, device details and timestamps, and flattens them into a string-keyed
 * map; each field defaults to an empty string or zero, except appVersion, which defaults to 1.0.
 */
package com.example.data.model

data class UserProfile(
    val uid: String = "",
    val displayName: String = "",
    val email: String = "",
    val photoUrl: String = "",
    val ipAddress: String = "",
    val deviceModel: String = "",
    val manufacturer: String = "",
    val androidVersion: String = "",
    val appVersion: String = "1.0",
    val lastLoginAt: Long = 0L,
    val lastLoginFormatted: String = "",
    val createdAt: Long = 0L
) {
    /**
     * Keys match the property names exactly, and no property is nullable, so every value fits
     * Map<String, Any>; the timestamps stay Long values.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "uid" to uid,
            "displayName" to displayName,
            "email" to email,
            "photoUrl" to photoUrl,
            "ipAddress" to ipAddress,
            "deviceModel" to deviceModel,
            "manufacturer" to manufacturer,
            "androidVersion" to androidVersion,
            "appVersion" to appVersion,
            "lastLoginAt" to lastLoginAt,
            "lastLoginFormatted" to lastLoginFormatted,
            "createdAt" to createdAt
        )
    }
}
