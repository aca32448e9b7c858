/*
 * Computes one day's prayer times, night-third time, countdown and Qibla direction from
 * coordinates using an approximate solar-position model. calculateSchedule takes angle settings
 * from getParamsForMethod, derives the sun's declination and equation of time from the Julian
 * date, and places Dhuhr at local solar noon. Every other time is an hour-angle offset from that
 * noon, found by sunAngleHours or asrAngleHours. toLocalTime turns the decimal hours into clock
 * times, and then, only for today's date, the device clock marks passed and next prayers and
 * builds the countdown. No state is kept between calls, and calculateQibla is independent of the
 * schedule path.
 */
package com.example.util

import com.example.data.model.DayPrayerSchedule
import com.example.data.model.PrayerName
import com.example.data.model.PrayerTime
import com.example.data.model.QiblaInfo
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

object PrayerCalculationEngine {

    /**
     * Kaaba latitude and longitude in degrees, the target point for calculateQibla.
     */
    private const val KAABA_LAT = 21.4225
    private const val KAABA_LNG = 39.8262

    /**
     * Angles are degrees of the sun below the horizon. A non-null ishaIntervalMinutes replaces
     * ishaAngle with a fixed delay after Maghrib. A null maghribAngle places Maghrib two minutes
     * after sunset.
     */
    data class CalculationParams(
        val fajrAngle: Double,
        val ishaAngle: Double,
        val ishaIntervalMinutes: Int? = null, // e.g. 90 minutes for Makkah
        val maghribAngle: Double? = null // if null, maghrib is shortly after sunset
    )

    fun getParamsForMethod(method: String): CalculationParams {
        /**
         * Matching ignores case, and any unrecognised name gets the same values as MWL. The 0.0
         * Isha angle for MAKKAH goes unused because its interval is set.
         */
        return when (method.uppercase()) {
            "MWL" -> CalculationParams(18.0, 17.0)
            "ISNA" -> CalculationParams(15.0, 15.0)
            "EGYPT" -> CalculationParams(19.5, 17.5)
            "MAKKAH", "UMM_AL_QURA" -> CalculationParams(18.5, 0.0, ishaIntervalMinutes = 90)
            "KARACHI" -> CalculationParams(18.0, 18.0)
            "TEHRAN" -> CalculationParams(17.7, 14.0, maghribAngle = 4.5)
            else -> CalculationParams(18.0, 17.0) // Defaulting to MWL
        }
    }

    fun calculateSchedule(
        date: LocalDate,
        latitude: Double,
        longitude: Double,
        calculationMethod: String = "MWL",
        asrMethod: String = "STANDARD",
        notificationPreferences: Map<PrayerName, Boolean> = emptyMap()
    ): DayPrayerSchedule {
        val params = getParamsForMethod(calculationMethod)
        // Only "HANAFI" (any case) gives factor 2. Every other value gives 1.
        val asrShadowFactor = if (asrMethod.equals("HANAFI", ignoreCase = true)) 2.0 else 1.0

        // 1. Calculate Julian Date
        val jd = julianDate(date.year, date.monthValue, date.dayOfMonth)
        // Days since the J2000 epoch. julianDate returns midnight values ending in .5, so d
        // carries a half day; for 2000-01-01, d is -0.5.
        val d = jd - 2451545.0

        // 2. Sun's coordinates
        val g = fixAngle(357.529 + 0.98560028 * d) // mean anomaly
        val q = fixAngle(280.459 + 0.98564736 * d) // mean longitude
        val l = fixAngle(q + 1.915 * sin(Math.toRadians(g)) + 0.020 * sin(Math.toRadians(2.0 * g))) // ecliptic longitude
        val e = 23.439 - 0.00000036 * d // obliquity of ecliptic

        // right ascension
        val ra = fixAngle(Math.toDegrees(atan2(cos(Math.toRadians(e)) * sin(Math.toRadians(l)), cos(Math.toRadians(l))))) / 15.0
        val decl = Math.toDegrees(asin(sin(Math.toRadians(e)) * sin(Math.toRadians(l)))) // declination
        // Right ascension and mean longitude wrap independently, so eqt can land near ±24. The
        // fixHour at Dhuhr absorbs that.
        val eqt = q / 15.0 - fixHour(ra) // equation of time

        // 3. Compute Dhuhr (Solar Noon)
        // Shift by the local time zone offset
        val timezoneHours = timezoneOffsetHours(date)
        // Subtracting longitude/15 gives UTC noon, and adding the zone offset gives clock time.
        // Example: longitude 30°E, offset +2, eqt 0 gives 12 - 2 + 2 = 12.0.
        val dhuhrHour = fixHour(12.0 - eqt - longitude / 15.0 + timezoneHours)

        // 4. Compute Fajr
        val fajrHour = sunAngleHours(latitude, decl, dhuhrHour, params.fajrAngle, isMorning = true)

        // 5. Compute Sunrise
        val sunriseHour = sunAngleHours(latitude, decl, dhuhrHour, 0.833, isMorning = true)

        // 6. Compute Asr
        val asrHour = asrAngleHours(latitude, decl, dhuhrHour, asrShadowFactor)

        // 7. Compute Sunset (Maghrib)
        val sunsetHour = sunAngleHours(latitude, decl, dhuhrHour, 0.833, isMorning = false)
        val maghribHour = if (params.maghribAngle != null) {
            sunAngleHours(latitude, decl, dhuhrHour, params.maghribAngle, isMorning = false)
        } else {
            sunsetHour + 2.0 / 60.0 // 2 mins after sunset
        }

        // 8. Compute Isha
        val ishaHour = if (params.ishaIntervalMinutes != null) {
            // The interval counts from Maghrib, not sunset. A 90-minute interval adds 1.5 hours.
            maghribHour + params.ishaIntervalMinutes / 60.0
        } else {
            sunAngleHours(latitude, decl, dhuhrHour, params.ishaAngle, isMorning = false)
        }

        // Convert hours to LocalTime
        val timeFormatter = DateTimeFormatter.ofPattern("hh:mm a", Locale.getDefault())

        // toLocalTime wraps hours into one day, so a value such as 24.5 becomes 00:30 on the same
        // date.
        val fajrTime = toLocalTime(fajrHour)
        val sunriseTime = toLocalTime(sunriseHour)
        val dhuhrTime = toLocalTime(dhuhrHour)
        val asrTime = toLocalTime(asrHour)
        val maghribTime = toLocalTime(maghribHour)
        val ishaTime = toLocalTime(ishaHour)

        // 9. Calculate Last Third of the Night (Qiyam)
        // Next Fajr is approximated with today's Fajr time
        val nextDate = date.plusDays(1)
        
        // The night runs from today's Maghrib to the next date at today's Fajr time. Example:
        // Maghrib 18:00 and Fajr 05:00 give 39600 s, a third of 13200 s, and Qiyam at 01:20.
        val nextFajrDateTime = LocalDateTime.of(nextDate, fajrTime)
        val todayMaghribDateTime = LocalDateTime.of(date, maghribTime)
        
        val durationSeconds = Duration.between(todayMaghribDateTime, nextFajrDateTime).seconds
        val thirdSeconds = durationSeconds / 3
        val qiyamDateTime = nextFajrDateTime.minusSeconds(thirdSeconds)
        val qiyamTime = qiyamDateTime.toLocalTime()

        // 10. Find next prayer and Countdown
        val now = LocalTime.now()
        // For any date other than the device's today, no prayer is marked passed or next, the
        // countdown stays "--" and progress stays 0.
        val isToday = date == LocalDate.now()
        
        val rawPrayers = listOf(
            PrayerName.FAJR to fajrTime,
            PrayerName.SUNRISE to sunriseTime,
            PrayerName.DHUHR to dhuhrTime,
            PrayerName.ASR to asrTime,
            PrayerName.MAGHRIB to maghribTime,
            PrayerName.ISHA to ishaTime
        )
        
        // Sunrise is among the candidates, so it can be picked as the next entry.
        var nextIndex = -1
        if (isToday) {
            for (i in rawPrayers.indices) {
                if (now.isBefore(rawPrayers[i].second)) {
                    nextIndex = i
                    break
                }
            }
            // Once past Isha, Fajr is chosen, so that entry ends up both passed and next.
            if (nextIndex == -1) {
                // If past Isha, next prayer is FAJR tomorrow
                nextIndex = 0
            }
        }
        
        val prayerTimes = rawPrayers.mapIndexed { idx, pair ->
            val name = pair.first
            val localTime = pair.second
            
            val isPast = isToday && now.isAfter(localTime)
            val isNext = isToday && idx == nextIndex
            val formatted = localTime.format(timeFormatter)
            
            // A prayer missing from the preferences map counts as enabled.
            val isEnabled = notificationPreferences[name] ?: true
            
            PrayerTime(
                name = name,
                time = localTime,
                timeFormatted = formatted,
                isPassed = isPast,
                isNext = isNext,
                isNotificationEnabled = isEnabled
            )
        }
        
        // Calculate countdown
        val nextPrayerTime: PrayerTime? = prayerTimes.find { it.isNext } ?: prayerTimes.firstOrNull()
        var countdownString = "--"
        var progressVal = 0f
        
        if (isToday && nextPrayerTime != null) {
            // This case occurs when the wrap to Fajr happened, so the target moves to the
            // following day.
            val targetDateTime = if (now.isAfter(nextPrayerTime.time)) {
                // Next prayer is tomorrow's Fajr
                LocalDateTime.of(date.plusDays(1), nextPrayerTime.time)
            } else {
                LocalDateTime.of(date, nextPrayerTime.time)
            }
            
            val currentDateTime = LocalDateTime.now()
            val diff = Duration.between(currentDateTime, targetDateTime)
            if (!diff.isNegative) {
                val h = diff.toHours()
                val m = diff.toMinutes() % 60
                val s = diff.seconds % 60
                // Hours are not reduced modulo 24. A span of 1h 5m 9s shows as "01h 05m 09s".
                countdownString = String.format(Locale.getDefault(), "%02dh %02dm %02ds", h, m, s)
                
                // Calculate progress
                // Get previous prayer time
                val previousIndex = (prayerTimes.indexOf(nextPrayerTime) - 1 + prayerTimes.size) % prayerTimes.size
                val previousPrayerTime = prayerTimes[previousIndex].time
                val targetDate = targetDateTime.toLocalDate()
                // The previous index is larger only when the next entry is Fajr and the previous
                // one is Isha, so Isha belongs to the day before the target. Example: target Fajr
                // at 05:00 tomorrow, window from Isha at 20:00 today.
                val previousDateTime = if (previousIndex > prayerTimes.indexOf(nextPrayerTime)) {
                    LocalDateTime.of(targetDate.minusDays(1), previousPrayerTime)
                } else {
                    LocalDateTime.of(targetDate, previousPrayerTime)
                }
                
                // The one-second minimum prevents division by zero. Elapsed time and the ratio are
                // clamped, so a 3600 s window with 900 s elapsed gives 0.25.
                val totalWindowSeconds = Duration.between(previousDateTime, targetDateTime).seconds.coerceAtLeast(1L)
                val elapsedSeconds = Duration.between(previousDateTime, currentDateTime).seconds.coerceAtLeast(0L)
                progressVal = (elapsedSeconds.toFloat() / totalWindowSeconds).coerceIn(0f, 1f)
            }
        }
        
        val hijriStr = HijriCalendarUtil.getFormattedHijriDate(date)
        val qiyamTimeStr = qiyamTime.format(timeFormatter)
        // Suhoor end reuses the Fajr string and iftar start reuses the Maghrib string.
        val fajrTimeStr = fajrTime.format(timeFormatter)
        val maghribTimeStr = maghribTime.format(timeFormatter)
        
        return DayPrayerSchedule(
            date = date,
            hijriDateFormatted = hijriStr,
            prayers = prayerTimes,
            nextPrayer = nextPrayerTime,
            countdownFormatted = countdownString,
            progressToNextPrayer = progressVal,
            qiyamTime = qiyamTime,
            qiyamTimeFormatted = qiyamTimeStr,
            suhoorEndsFormatted = fajrTimeStr,
            iftarStartsFormatted = maghribTimeStr
        )
    }

    /**
     * Solves the standard hour-angle equation for the time the sun sits at the given depression.
     * Clamping cosHa keeps acos from returning NaN at latitudes where the sun never reaches that
     * angle; the time then lands on noon or twelve hours from it. Example: cosHa 0 gives 90°,
     * which is 6 hours from Dhuhr.
     */
    private fun sunAngleHours(lat: Double, decl: Double, dhuhrHour: Double, angle: Double, isMorning: Boolean): Double {
        val angleRad = Math.toRadians(-angle)
        val latRad = Math.toRadians(lat)
        val declRad = Math.toRadians(decl)
        
        var cosHa = (sin(angleRad) - sin(latRad) * sin(declRad)) / (cos(latRad) * cos(declRad))
        cosHa = cosHa.coerceIn(-1.0, 1.0)
        
        val haDeg = Math.toDegrees(acos(cosHa))
        val haHours = haDeg / 15.0
        
        return if (isMorning) {
            dhuhrHour - haHours
        } else {
            dhuhrHour + haHours
        }
    }

    /**
     * Finds the altitude where a shadow equals shadowFactor object lengths plus the noon shadow,
     * then applies the same hour-angle equation. Example: with lat equal to decl and factor 1, the
     * altitude is 45°. The result is always after Dhuhr.
     */
    private fun asrAngleHours(lat: Double, decl: Double, dhuhrHour: Double, shadowFactor: Double): Double {
        // Compute Asr shadow angle
        val angle = Math.toDegrees(atan(1.0 / (shadowFactor + tan(Math.toRadians(abs(lat - decl))))))
        
        val angleRad = Math.toRadians(angle)
        val latRad = Math.toRadians(lat)
        val declRad = Math.toRadians(decl)
        
        var cosHa = (sin(angleRad) - sin(latRad) * sin(declRad)) / (cos(latRad) * cos(declRad))
        cosHa = cosHa.coerceIn(-1.0, 1.0)
        
        val haDeg = Math.toDegrees(acos(cosHa))
        val haHours = haDeg / 15.0
        
        return dhuhrHour + haHours
    }

    /**
     * Minutes and seconds are truncated, not rounded. Example: 18.75 becomes 18:45:00.
     */
    private fun toLocalTime(decimalHours: Double): LocalTime {
        val fixed = fixHour(decimalHours)
        val h = fixed.toInt().coerceIn(0, 23)
        val fractionalMin = (fixed - h) * 60.0
        val m = fractionalMin.toInt().coerceIn(0, 59)
        val s = ((fractionalMin - m) * 60.0).toInt().coerceIn(0, 59)
        return LocalTime.of(h, m, s)
    }

    /**
     * Gives the initial great-circle bearing in degrees clockwise from true north, and the
     * distance along the Earth's surface.
     */
    fun calculateQibla(latitude: Double, longitude: Double): QiblaInfo {
        // Kaaba coordinates: 21.4225° N, 39.8262° E
        val kaabaLatRad = Math.toRadians(KAABA_LAT)
        val kaabaLngRad = Math.toRadians(KAABA_LNG)
        
        val latRad = Math.toRadians(latitude)
        val lngRad = Math.toRadians(longitude)
        
        val dLng = kaabaLngRad - lngRad
        
        val y = sin(dLng)
        val x = cos(latRad) * tan(kaabaLatRad) - sin(latRad) * cos(dLng)
        
        var qiblaDegrees = Math.toDegrees(atan2(y, x))
        // Maps atan2's range of -180 to 180 onto 0 to 360, so -45 becomes 315.
        qiblaDegrees = (qiblaDegrees + 360.0) % 360.0
        
        // Distance in km using Haversine
        val R = 6371.0 // Earth radius in km
        val dLat = kaabaLatRad - latRad
        val a = sin(dLat / 2).pow(2) + cos(latRad) * cos(kaabaLatRad) * sin(dLng / 2).pow(2)
        // c is the central angle in radians, so R * c gives kilometres.
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        val distanceKm = R * c
        
        return QiblaInfo(
            bearingDegrees = qiblaDegrees.toFloat(),
            distanceKm = distanceKm
        )
    }

    // --- Utils ---
    private fun julianDate(year: Int, month: Int, day: Int): Double {
        // January and February are treated as months 13 and 14 of the previous year, and b applies
        // the Gregorian century correction. For 2000-01-01 the result is 2451544.5.
        var y = year
        var m = month
        if (m <= 2) {
            y -= 1
            m += 12
        }
        val a = floor(y / 100.0)
        val b = 2.0 - a + floor(a / 4.0)
        return floor(365.25 * (y + 4716.0)) + floor(30.6001 * (m + 1.0)) + day + b - 1524.5
    }

    private fun fixHour(a: Double): Double {
        // Wraps into [0, 24). Example: -1.5 becomes 22.5.
        var v = a - 24.0 * floor(a / 24.0)
        if (v < 0.0) v += 24.0
        return v
    }

    private fun fixAngle(a: Double): Double {
        // Wraps into [0, 360). Example: 370 becomes 10.
        var v = a - 360.0 * floor(a / 360.0)
        if (v < 0.0) v += 360.0
        return v
    }

    private fun timezoneOffsetHours(date: LocalDate): Double {
        // Uses the device's zone, not the zone of the coordinates, with its offset read at local
        // midnight. A daylight-saving change later that day is not reflected, and an offset of
        // +05:30 gives 5.5.
        val zoneId = ZoneId.systemDefault()
        val localDateTime = date.atStartOfDay()
        val offsetSeconds = zoneId.rules.getOffset(localDateTime).totalSeconds
        return offsetSeconds / 3600.0
    }
}
