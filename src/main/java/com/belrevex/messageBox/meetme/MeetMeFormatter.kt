/*
 * Turns meet-me picker values into display strings in the config's locale and into epoch millis.
 * The formats are built lazily from that locale on first use. The 12- or 24-hour choice is read
 * from the device setting on each call. Month values are zero-based Calendar months.
 */
package com.belrevex.messageBox.meetme

import android.text.format.DateFormat
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxProvider
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MeetMeFormatter(
    private val messageBoxProvider: MessageBoxProvider = MessageBox.appDependencies.messageBoxProvider
) {

    private val configLocale: Locale by lazy { messageBoxProvider.session.meetMeConfig.localeConfig.getLocale() }
    private val timeFormat12: SimpleDateFormat by lazy { SimpleDateFormat("hh:mm a", configLocale) }
    private val timeFormat24: SimpleDateFormat by lazy { SimpleDateFormat("HH:mm", configLocale) }
    private val dateFormat: SimpleDateFormat by lazy { SimpleDateFormat("MMMM dd, yyyy", configLocale) }
    /**
     * A getter, so each formatTime call follows the current system setting.
     */
    private val is24HourFormat: Boolean get() = DateFormat.is24HourFormat(messageBoxProvider.context)

    fun formatDate(year: Int, month: Int, day: Int): String {
        // Starting from now leaves the time of day at the current time; only the date fields are
        // shown. Month 0 formats as January.
        val dateTime = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.YEAR, year)
            set(Calendar.MONTH, month)
            set(Calendar.DATE, day)
        }.time
        return dateFormat.format(dateTime)
    }

    fun formatTime(hour: Int, minute: Int): String {
        // hour is HOUR_OF_DAY, 0 to 23; with English formatting, 14 and 5 give "14:05" or "02:05
        // PM".
        val dateTime = Calendar.getInstance().apply {
            timeInMillis = System.currentTimeMillis()
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
        }.time

        return when {
            is24HourFormat -> timeFormat24.format(dateTime)
            else -> timeFormat12.format(dateTime)
        }
    }

    fun toEpochMillis(year: Int, month: Int, day: Int, hour: Int, minute: Int): Long {
        val calendar = Calendar.getInstance()
        // This set leaves seconds and milliseconds from the current instant in place and uses the
        // default time zone.
        calendar.set(year, month, day, hour, minute)
        return calendar.timeInMillis
    }
}
