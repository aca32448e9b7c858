/*
 * Holds one login-session record whose fields all default to an empty string or zero, and can
 * flatten it into a string-keyed map.
 */
package com.example.data.model

data class LoginSessionLog(
    val sessionId: String = "",
    val uid: String = "",
    val email: String = "",
    val ipAddress: String = "",
    val deviceModel: String = "",
    val timestamp: Long = 0L,
    val timestampFormatted: String = ""
) {
    /**
     * Map keys are spelled exactly like the properties; since every property is non-null, the
     * value type can be Any.
     */
    fun toMap(): Map<String, Any> = mapOf(
        "sessionId" to sessionId,
        "uid" to uid,
        "email" to email,
        "ipAddress" to ipAddress,
        "deviceModel" to deviceModel,
        "timestamp" to timestamp,
        "timestampFormatted" to timestampFormatted
    )
}
