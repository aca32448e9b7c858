/*
 * Runs when a scheduled prayer alarm fires: it reads the prayer name from the intent, checks the
 * stored preferences, makes sure the notification channel exists and then posts one notification.
 */
package com.example.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.example.data.local.preferences.UserPreferencesRepository
import com.example.data.local.preferences.notifies
import com.example.data.model.PrayerName
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Posts the notification for a prayer alarm set by PrayerAlarmScheduler, while that prayer's
 * stored notification switch is on.
 */
class PrayerAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // An intent that lacks the prayer extra is ignored.
        val prayer = intent.getStringExtra(PrayerAlarmScheduler.EXTRA_PRAYER_NAME) ?: return
        // A prayer whose stored switch is off posts nothing, even if its alarm was set earlier.
        val prefs = runBlocking { UserPreferencesRepository(context).userPreferencesFlow.first() }
        // The stored preferences are read once, blocking until the first value arrives. A name
        // that matches no PrayerName entry skips the switch check and still notifies.
        val name = PrayerName.entries.find { it.displayName == prayer }
        if (name != null && !prefs.notifies(name)) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating the channel on every alarm is harmless, because Android keeps an existing
            // channel with the same id.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Prayer times", NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle("$prayer time")
            .setContentText("It is time for $prayer prayer.")
            .setAutoCancel(true)
            .build()
        // The id is derived from the prayer name, so a new notification for a prayer replaces its
        // earlier one, while different prayers stack.
        manager.notify(prayer.hashCode(), notification)
    }

    companion object {
        const val CHANNEL_ID = "prayer_times"
    }
}
