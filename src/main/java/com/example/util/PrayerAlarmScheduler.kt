/*
 * Turns a prayer time on a given date into an alarm that wakes the device and broadcasts to
 * PrayerAlarmReceiver, carrying the prayer's display name as an extra.
 */
package com.example.util

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.example.data.model.PrayerTime
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

object PrayerAlarmScheduler {
    const val EXTRA_PRAYER_NAME = "prayer_name"

    /**
     * Sets one alarm at the prayer's time on date, which PrayerAlarmReceiver turns into a
     * notification. Each prayer of each day has its own request code, so scheduling the same one
     * again replaces it. A time already past schedules nothing, since Android would fire it at once.
     */
    fun schedulePrayerAlarm(context: Context, prayerTime: PrayerTime, date: LocalDate) {
        // The date and time are read in the device's current zone, so the trigger moment is the
        // wall-clock time wherever the device is.
        val triggerAt = LocalDateTime.of(date, prayerTime.time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        if (triggerAt <= System.currentTimeMillis()) return
        val intent = Intent(context, PrayerAlarmReceiver::class.java)
            .putExtra(EXTRA_PRAYER_NAME, prayerTime.name.displayName)
        // The request code packs the day and the prayer together: epoch day 20000 with ordinal 2
        // gives 200002. The same prayer on the same day therefore maps to the same PendingIntent,
        // and FLAG_UPDATE_CURRENT refreshes its extra.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            (date.toEpochDay() * 10 + prayerTime.name.ordinal).toInt(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Before Android 12, exact alarms need no grant. From Android 12 on, an alarm without the
        // grant is set inexactly, and the system may deliver it late.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent)
        }
    }
}
