/*
 * Resolves the device's public IP address and formats device and time details as display strings.
 * getPublicIpAddress asks three public IP-echo endpoints in a fixed order through one shared
 * OkHttp client. If none of them gives a usable answer, it falls back to a local interface
 * address. The device, version and timestamp helpers are independent of it and read only platform
 * values.
 */
package com.example.util

import android.os.Build
import android.util.Log

import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

object IpAddressHelper {
    private const val TAG = "IpAddressHelper"

    /**
     * Shared by all three lookups; each request gets at most 5 seconds to connect and 5 seconds
     * per read.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()

    /**
     * Runs the blocking calls on the IO dispatcher. Each endpoint is tried in turn, and a failure
     * or blank answer is only logged before moving on; the first non-blank answer is returned.
     */
    suspend fun getPublicIpAddress(): String = withContext(Dispatchers.IO) {
        // 1. Try to fetch IP from ipify.org
        try {
            val request = Request.Builder()
                .url("https://api.ipify.org?format=json")
                .build()
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val bodyString = response.body?.string()
                    if (!bodyString.isNullOrBlank()) {
                        // This endpoint answers with JSON; optString yields an empty string when
                        // the ip field is missing, which falls through to the next endpoint.
                        val json = JSONObject(bodyString)
                        val ip = json.optString("ip")
                        if (ip.isNotBlank()) return@withContext ip
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to get IP from ipify: ${e.message}")
        }

        // 2. Try fallback icanhazip.com
        try {
            val request = Request.Builder()
                .url("https://icanhazip.com")
                .build()
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // These endpoints answer in plain text, trimmed of surrounding whitespace such
                    // as a trailing newline.
                    val ip = response.body?.string()?.trim()
                    if (!ip.isNullOrBlank()) return@withContext ip
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to get IP from icanhazip: ${e.message}")
        }

        // 3. Try fallback checkip.amazonaws.com
        try {
            val request = Request.Builder()
                .url("https://checkip.amazonaws.com")
                .build()
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val ip = response.body?.string()?.trim()
                    if (!ip.isNullOrBlank()) return@withContext ip
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to get IP from AWS: ${e.message}")
        }

        // 4. Fallback: connected local network interface IP
        getLocalIpAddress() ?: "Unknown IP"
    }

    /**
     * Walks the interfaces and their addresses in enumeration order and returns the first
     * non-loopback address with no colon in its text, which excludes IPv6. Returns null when
     * nothing matches or enumeration throws.
     */
    private fun getLocalIpAddress(): String? {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress ?: continue
                        val isIPv4 = sAddr.indexOf(':') < 0
                        if (isIPv4) {
                            return sAddr
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to get local IP", e)
        }
        return null
    }

    /**
     * Example: manufacturer acme with model X1 gives Acme X1, but model acme X1 is returned
     * unchanged because the prefix check ignores case.
     */
    fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER
        val capitalizedManufacturer = manufacturer.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString()
        }
        val model = Build.MODEL
        return if (model.startsWith(manufacturer, ignoreCase = true)) {
            model
        } else {
            "$capitalizedManufacturer $model"
        }
    }

    fun getAndroidVersion(): String {
        val release = Build.VERSION.RELEASE
        val sdk = Build.VERSION.SDK_INT
        return "Android $release (API $sdk)"
    }

    fun formatCurrentTimestamp(): String {
        // A new formatter per call keeps the non-thread-safe SimpleDateFormat from being shared;
        // the output uses the default locale and the default zone's name.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.getDefault())
        return sdf.format(Date())
    }
}
