/*
 * Converts between Gregorian and Hijri dates with the platform ICU IslamicCalendar, and builds a
 * countdown list of fixed Hijri occasions. getHijriDate does the core Gregorian-to-Hijri
 * conversion, and the other Gregorian entry points delegate to it. convertHijriToGregorian goes
 * the other way. getUpcomingEvents takes a HijriDate, such as one produced by getHijriDate,
 * estimates the days until each occasion's next occurrence, and calls convertHijriToGregorian for
 * a Gregorian label. The only state shared between calls is the constant month-name table.
 */
package com.example.util

import android.icu.util.Calendar
import android.icu.util.IslamicCalendar

import com.example.data.model.HijriDate
import com.example.data.model.IslamicEvent

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/**
 * Standalone utility to calculate the Hijri calendar dates and resolve
 * upcoming significant Islamic occasions. Uses the native Android
 * android.icu.util.IslamicCalendar so no external API dependency is required.
 */
object HijriCalendarUtil {

    /**
     * Ordered by Hijri month, so the zero-based month index from IslamicCalendar selects the entry
     * directly; each pair holds the transliterated name first and the Arabic name second.
     */
    private val HIJRI_MONTHS = listOf(
        "Muharram" to "مُحَرَّم",
        "Safar" to "صَفَر",
        "Rabi' al-Awwal" to "رَبِيع الأَوَّل",
        "Rabi' al-Thani" to "رَبِيع الآخِر",
        "Jumada al-Ula" to "جُمَادَى الأُولَى",
        "Jumada al-Akhirah" to "جُمَادَى الآخِرَة",
        "Rajab" to "رَجَب",
        "Sha'ban" to "شَعْبَان",
        "Ramadan" to "رَمَضَان",
        "Shawwal" to "شَوَّال",
        "Dhu al-Qi'dah" to "ذُو القَعْدَة",
        "Dhu al-Hijjah" to "ذُو الحِجَّة"
    )

    /**
     * Converts a Gregorian [LocalDate] (defaults to today) to a [HijriDate].
     */
    fun getHijriDate(date: LocalDate = LocalDate.now()): HijriDate {
        val calendar = IslamicCalendar()
        // The calendar is set to local midnight of the given day in the device's default time
        // zone, so the result depends on that zone.
        val instant: Instant = date.atStartOfDay(ZoneId.systemDefault()).toInstant()
        calendar.time = Date.from(instant)

        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // ICU months are zero-based, so Muharram is 0 and Dhu al-Hijjah is 11.
        val monthZeroIndexed = calendar.get(Calendar.MONTH)
        val year = calendar.get(Calendar.YEAR)

        val monthPair = if (monthZeroIndexed in HIJRI_MONTHS.indices) {
            HIJRI_MONTHS[monthZeroIndexed]
        } else {
            "Ramadan" to "رَمَضَان"
        }

        // Stored one-based to match the hijriMonth values used in getUpcomingEvents; for example,
        // index 8 becomes month 9, Ramadan.
        val monthNum = monthZeroIndexed + 1
        val formatted = "$day ${monthPair.first} $year AH"
        // Days 13, 14 and 15 of any month set isWhiteDay; both bounds are inclusive.
        val isWhiteDay = day in 13..15

        return HijriDate(
            day = day,
            month = monthNum,
            monthName = monthPair.first,
            monthArabicName = monthPair.second,
            year = year,
            formatted = formatted,
            isWhiteDay = isWhiteDay
        )
    }

    fun getFormattedHijriDate(date: LocalDate = LocalDate.now()): String = getHijriDate(date).formatted

    fun convertGregorianToHijri(year: Int, month: Int, day: Int): HijriDate {
        val date = LocalDate.of(year, month, day)
        return getHijriDate(date)
    }

    /**
     * Inverse of getHijriDate. Month and day are clamped rather than rejected, so month 13 maps to
     * index 11 and day 0 to day 1, while the year is passed through unchanged.
     */
    fun convertHijriToGregorian(hijriYear: Int, hijriMonth: Int, hijriDay: Int): LocalDate {
        val calendar = IslamicCalendar()
        calendar.set(Calendar.YEAR, hijriYear)
        calendar.set(Calendar.MONTH, (hijriMonth - 1).coerceIn(0, 11))
        calendar.set(Calendar.DAY_OF_MONTH, hijriDay.coerceIn(1, 30))

        // The instant is read back in the default zone to get the Gregorian calendar day.
        val date = Date(calendar.timeInMillis)
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
    }

    fun getUpcomingEvents(currentHijri: HijriDate): List<IslamicEvent> {
        val rawEvents = listOf(
            IslamicEvent("Islamic New Year", "رَأْس السَّنَة الهِجْرِيَّة", 1, 1, "Muharram", "Marks the beginning of the Hijri calendar year."),
            IslamicEvent("Day of Ashura", "يَوْم عَاشُورَاء", 10, 1, "Muharram", "Day of salvation for Prophet Musa (Moses) and the Israelites; recommended fast."),
            IslamicEvent("Mawlid an-Nabi", "مَوْلِد النَّبِيّ", 12, 3, "Rabi' al-Awwal", "Commemoration of the birth of Prophet Muhammad ﷺ."),
            IslamicEvent("Isra & Mi'raj", "الإِسْرَاء وَالمِعْرَاج", 27, 7, "Rajab", "The miraculous night journey and ascension of the Prophet ﷺ."),
            IslamicEvent("Mid-Sha'ban (Nisf Sha'ban)", "نِصْف شَعْبَان", 15, 8, "Sha'ban", "Night of forgiveness, reflection, and spiritual preparation for Ramadan."),
            IslamicEvent("First Day of Ramadan", "أَوَّل رَمَضَان", 1, 9, "Ramadan", "The holy month of fasting, intense prayer, Quran, and charity begins."),
            IslamicEvent("Laylat al-Qadr (Estimated)", "لَيْلَة القَدْر", 27, 9, "Ramadan", "The Night of Decree and Power, better than a thousand months."),
            IslamicEvent("Eid al-Fitr", "عِيد الفِطْر", 1, 10, "Shawwal", "The celebration marking the completion of the blessed month of Ramadan."),
            IslamicEvent("Day of Arafah", "يَوْم عَرَفَة", 9, 12, "Dhu al-Hijjah", "The pinnacle day of Hajj. Recommended fast for non-pilgrims that expiates two years of sins."),
            IslamicEvent("Eid al-Adha", "عِيد الأَضْحَى", 10, 12, "Dhu al-Hijjah", "The Festival of the Sacrifice honouring the devotion of Prophet Ibrahim (Abraham) AS.")
        )

        val currentMonth = currentHijri.month
        val currentDay = currentHijri.day
        val currentYear = currentHijri.year

        // Each occasion is placed at its next occurrence relative to currentHijri and given an
        // approximate day count plus a Gregorian label.
        val eventsWithEta = rawEvents.map { event ->
            val isPast = event.hijriMonth < currentMonth ||
                    (event.hijriMonth == currentMonth && event.hijriDay < currentDay)

            // An occasion earlier in the year than today moves to the next Hijri year; one falling
            // on today stays in the current year with zero days remaining.
            val eventYear = if (isPast) currentYear + 1 else currentYear

            // Approximate the gap using the mean lunar month length
            val monthDiff = (eventYear - currentYear) * 12 + (event.hijriMonth - currentMonth)
            // Worked example from 5 Rajab (month 7): Eid al-Fitr on 1 Shawwal gives monthDiff 3
            // and 3 * 29.53 - 4 = 84.59, which becomes 84 days; Ashura on 10 Muharram is past, so
            // monthDiff is 12 - 6 = 6 and 6 * 29.53 + 5 = 182.18, which becomes 182.
            val weightedDiff = monthDiff * 29.53 + (event.hijriDay - currentDay)
            // toInt truncates toward zero, and the clamp keeps the count from going negative.
            val dayDiff = weightedDiff.toInt().coerceAtLeast(0)

            // The label comes from the ICU conversion, separate from the daysRemaining estimate
            // above, and is formatted as the first three letters of the upper-case month enum
            // name, then day of month and year.
            val gregorian = convertHijriToGregorian(eventYear, event.hijriMonth, event.hijriDay)
            event.copy(
                daysRemaining = dayDiff,
                gregorianEstimate = "${gregorian.month.name.take(3)} ${gregorian.dayOfMonth}, ${gregorian.year}"
            )
        }

        // Nearest occasion first; sortedBy is stable, so events with equal counts keep their list
        // order.
        return eventsWithEta.sortedBy { it.daysRemaining }
    }
}
