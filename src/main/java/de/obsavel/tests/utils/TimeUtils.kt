/*
 * Turns epoch-millisecond timestamps into German display strings for chat lists, chat bubbles,
 * last-online status and date headers. Each public formatter builds a Calendar for the timestamp
 * and one for now. It then walks a when from the nearest bucket (today, yesterday, the day before)
 * outward to the widest, so the first matching check wins. The private day checks compare year and
 * day-of-year against freshly built Calendars. The patterns are created once and shared by all
 * formatters.
 */
package de.obsavel.tests.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object TimeUtils {

    /**
     * These are built when the object is first used, so they keep whatever locale was the default
     * at that moment.
     */
    private val hourFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    private val dayFormat = SimpleDateFormat("EEEE", Locale.getDefault())
    private val dateFormat = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
    private val fullDateFormat = SimpleDateFormat("d. MMMM yyyy", Locale.getDefault())
    private val dateTimeFormat = SimpleDateFormat("dd.MM.yy - HH:mm", Locale.getDefault())

    /**
     * Formatiert die Zeit einer Nachricht; für die Chat-Blasen (isChat) immer als HH:mm
     */
    fun formatChatTime(timestamp: Long, isChat: Boolean = false): String {
        val msgCal = Calendar.getInstance().apply { timeInMillis = timestamp }
        val now = Calendar.getInstance()

        return if (isChat) {
            hourFormat.format(Date(timestamp))
        } else {
            // Order matters here: isSameWeek excludes only today, so yesterday and the day before
            // must be tested first, or they would show a weekday name instead.
            when {
                isSameDay(msgCal, now) -> hourFormat.format(Date(timestamp))
                isYesterday(msgCal) -> "Gestern"
                isDayBeforeYesterday(msgCal) -> "Vorgestern"
                isSameWeek(msgCal) -> dayFormat.format(Date(timestamp))
                else -> dateFormat.format(Date(timestamp))
            }
        }
    }

    /**
     * Erzeugt den detaillierten Online-Status für das Profil
     */
    fun formatLastOnline(timestamp: Long?): String {
        // Zero is treated like a missing value instead of being formatted as the epoch start.
        if (timestamp == null || timestamp == 0L) return "Offline"
        
        val lastSeenCal = Calendar.getInstance().apply { timeInMillis = timestamp }
        val now = Calendar.getInstance()
        val timePart = hourFormat.format(Date(timestamp))

        return when {
            // Heute: "Zuletzt online: 19:40"
            isSameDay(lastSeenCal, now) -> "Zuletzt online: $timePart"
            
            // Gestern: "Zuletzt online: Gestern - 17:26"
            isYesterday(lastSeenCal) -> "Zuletzt online: Gestern - $timePart"
            
            // Vorgestern: "Zuletzt online: Vorgestern - 19:03"
            isDayBeforeYesterday(lastSeenCal) -> "Zuletzt online: Vorgestern - $timePart"
            
            // Diese Woche: "Zuletzt online: Montag - 12:05"
            isSameWeek(lastSeenCal) -> "Zuletzt online: ${dayFormat.format(Date(timestamp))} - $timePart"
            
            // Länger her: "Zuletzt online: 02.01.26 - 14:30"
            else -> "Zuletzt online: ${dateTimeFormat.format(Date(timestamp))}"
        }
    }

    fun formatDateHeader(timestamp: Long): String {
        val msgCal = Calendar.getInstance().apply { timeInMillis = timestamp }
        val now = Calendar.getInstance()

        return when {
            isSameDay(msgCal, now) -> "Heute"
            isYesterday(msgCal) -> "Gestern"
            isDayBeforeYesterday(msgCal) -> "Vorgestern"
            else -> fullDateFormat.format(Date(timestamp))
        }
    }

    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }

    private fun isYesterday(cal1: Calendar): Boolean {
        // add rolls over month and year, so on the first day of a year this lands on the last day
        // of the previous year, and isSameDay still matches.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        return isSameDay(cal1, yesterday)
    }

    private fun isDayBeforeYesterday(cal1: Calendar): Boolean {
        val dby = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -2) }
        return isSameDay(cal1, dby)
    }

    /**
     * This is a rolling seven-day window back from now, not a calendar week. With now at Wednesday
     * 10:00, the previous Thursday 12:00 gives a diff of about 5 days 22 hours and passes. The
     * previous Wednesday 09:00 is 7 days 1 hour away and falls through to the date format.
     */
    private fun isSameWeek(cal1: Calendar): Boolean {
        val now = Calendar.getInstance()
        val diff = now.timeInMillis - cal1.timeInMillis
        val weekInMillis = 7 * 24 * 60 * 60 * 1000L
        return diff < weekInMillis && !isSameDay(cal1, now)
    }
}
