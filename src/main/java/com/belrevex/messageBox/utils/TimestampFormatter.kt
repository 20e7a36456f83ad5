/*
 * Turns message dates into display strings. formatMessageTimestamp first decides by message type
 * whether a timestamp shows at all. If it does, it gives the locale time for today and a fixed
 * date pattern for other days. formatRelativeTime instead rounds the time since the date into
 * minutes, hours, days or weeks. It picks the smallest unit that fits under its cutoff and passes
 * the unit and count to a plural-resource strategy that reads strings through the provider's
 * context.
 */
package com.belrevex.messageBox.utils

import android.text.format.DateFormat
import android.text.format.DateUtils
import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxProvider
import com.belrevex.messageBox.R
import com.belrevex.messageBox.models.CounterPartyMessage
import com.belrevex.messageBox.models.LegalMessage
import com.belrevex.messageBox.models.MeMessage
import com.belrevex.messageBox.models.Message
import com.belrevex.messageBox.models.MessageGroupSorter
import java.util.Date
import kotlin.math.max
import kotlin.math.roundToInt

class TimestampFormatter(
    private val messageBoxProvider: MessageBoxProvider = MessageBox.getInstance()
        .messageBoxProvider
) {
    /**
     * Unit picked by formatElapsed; each one maps to its own plural resource in
     * PluralDateFormatter.
     */
    private enum class DateType {
        Minute,
        Hour,
        Day,
        Week
    }

    private interface DateFormatStrategy {
        fun formatQuantity(dateType: DateType, count: Int): String
    }

    // Formats elapsed time with plural resources; counts below one are shown as one
    private inner class PluralDateFormatter : DateFormatStrategy {
        override fun formatQuantity(dateType: DateType, count: Int): String {
            // A difference under 30 seconds rounds to zero minutes, and clamping makes it read as
            // one minute rather than zero.
            val adjustedCount = max(count, 1)
            return when (dateType) {
                DateType.Minute ->
                    messageBoxProvider
                        .context
                        .resources
                        .getQuantityString(
                            R.plurals.mb_string_short_date_format_mins,
                            adjustedCount,
                            adjustedCount
                        )
                DateType.Hour ->
                    messageBoxProvider
                        .context
                        .resources
                        .getQuantityString(
                            R.plurals.mb_string_short_date_format_hours,
                            adjustedCount,
                            adjustedCount
                        )
                DateType.Day ->
                    messageBoxProvider
                        .context
                        .resources
                        .getQuantityString(
                            R.plurals.mb_string_short_date_format_days,
                            adjustedCount,
                            adjustedCount
                        )
                DateType.Week ->
                    messageBoxProvider
                        .context
                        .resources
                        .getQuantityString(
                            R.plurals.mb_string_short_date_format_weeks,
                            adjustedCount,
                            adjustedCount
                        )
            }
        }
    }

    /**
     * Built on first use and then reused by every formatRelativeTime call.
     */
    private val dateFormatStrategy: DateFormatStrategy by lazy {
        PluralDateFormatter()
    }

    /**
     * Only dates on today's calendar day show just the time; every other day, past or future, uses
     * the absolute pattern.
     */
    private fun formatTimestamp(date: Date) =
        if (DateUtils.isToday(date.time)) {
            formatTime(date)
        } else {
            formatAbsoluteDate(date)
        }

    private fun formatTime(date: Date) = DateFormat.getTimeFormat(messageBoxProvider.context).format(date)

    private fun formatElapsed(date: Date, dateFormatStrategy: DateFormatStrategy): String {
        val currentTime = System.currentTimeMillis()
        // Positive only for past dates; a date at or after the current moment yields an empty
        // string below.
        val diff = currentTime - date.time
        val minutePassed = elapsedMinutes(diff)
        val hourPassed = elapsedHours(diff)
        val daysPassed = elapsedDays(diff)
        val weeksPassed = elapsedWeeks(diff)

        // Cutoffs compare rounded values. A gap of 59 min 40 s rounds to 60 minutes and falls
        // through to hours, where 0.99 rounds to 1 hour. A 90 minute gap gives hourPassed 1.5,
        // which rounds to 2.
        return if (diff > 0 && minutePassed >= 0) {
            when {
                minutePassed < 60 -> dateFormatStrategy.formatQuantity(DateType.Minute, minutePassed)
                hourPassed < 24 -> dateFormatStrategy.formatQuantity(DateType.Hour, hourPassed)
                daysPassed < 7 -> dateFormatStrategy.formatQuantity(DateType.Day, daysPassed)
                else -> dateFormatStrategy.formatQuantity(DateType.Week, weeksPassed)
            }
        } else {
            ""
        }
    }

    /**
     * Integer division first truncates to whole hours, so only the last divide is fractional; the
     * other helpers likewise truncate to whole seconds, minutes or days before rounding.
     */
    private fun elapsedDays(diff: Long) = (diff / 1000 / 60 / 60 / 24.0f).roundToInt()

    private fun elapsedHours(diff: Long) = (diff / 1000 / 60 / 60.0f).roundToInt()

    private fun elapsedMinutes(diff: Long) = (diff / 1000 / 60.0f).roundToInt()

    private fun elapsedWeeks(diff: Long) = (diff / 1000 / 60 / 60 / 24 / 7.0f).roundToInt()

    /**
     * Fixed pattern whatever the locale: 12-hour time with an AM/PM marker, then a two-digit day
     * and abbreviated month.
     */
    private fun formatAbsoluteDate(date: Date): String =
        DateFormat.format("h:mma, dd MMM", date).toString()

    fun formatRelativeTime(date: Date): String =
        formatElapsed(date, dateFormatStrategy)

    /**
     * Legal messages always get a timestamp; own and counterparty messages get one only when the
     * group sorter allows it, and any other message type gets an empty string.
     */
    fun formatMessageTimestamp(message: Message, groupSorter: MessageGroupSorter): String {
        return when {
            message is LegalMessage -> formatTimestamp(message.sortByDate)
            message is MeMessage && groupSorter.shouldShowTimestamp(message) ->
                formatTimestamp(message.sortByDate)
            message is CounterPartyMessage && groupSorter.shouldShowTimestamp(message) ->
                formatTimestamp(message.sortByDate)
            else -> ""
        }
    }
}
