/*
 * Turns a Date into a short localized "time ago" string, measured against the clock given by the
 * injected TimeRetriever. format hands the date to formatAgo with RelativeTimeFormatStrategy.
 * formatAgo computes elapsed minutes, hours, days and weeks, and picks the first unit whose count
 * is in range. The strategy then looks up the matching plural resource. Null dates, non-positive
 * epoch times and dates at least a minute in the future give an empty string.
 */
package com.velderex.config.ad.datetime

import android.content.Context
import com.velderex.config.R
import java.util.Date
import kotlin.math.roundToInt

class TimeFormatter @JvmOverloads constructor(
        private val context: Context,
        private val mTimeRetriever: TimeRetriever = TimeRetriever.SystemTimeRetriever.create()

) {

    private fun formatAgo(cachedAt: Date?, formatStrategy: FormatStrategy): String {
        // A null date or a time at or before the epoch skips the block, and the elvis operator
        // returns "".
        return cachedAt?.time?.takeIf { it > 0L }?.let { dateInMillis: Long ->

            val minutesAgo = getMinutesAgo(dateInMillis)
            val hoursAgo = getHoursAgo(dateInMillis)
            val daysAgo = getDaysAgo(dateInMillis)
            val weeksAgo = getWeeksAgo(dateInMillis)

            when {
                // Long division truncates toward zero, so a date up to 59 seconds ahead still
                // gives 0 here and is formatted, not blanked.
                minutesAgo < 0 -> ""
                minutesAgo in 0..59 -> formatStrategy.formatUnits(context, DateType.Minute, minutesAgo)
                // Reached only when minutesAgo is 60 or more. For example, 90 minutes gives
                // hoursAgo 1, so the hour form is used.
                hoursAgo in 0..23 -> formatStrategy.formatUnits(context, DateType.Hour, hoursAgo)
                // For example, 30 hours gives daysAgo 1. Seven days or more falls through to
                // weeks: 10 days gives weeksAgo 1.
                daysAgo in 0..6 -> formatStrategy.formatUnits(context, DateType.Day, daysAgo)
                else -> formatStrategy.formatUnits(context, DateType.Week, weeksAgo)
            }
        } ?: ""

    }

    /**
     * The Long division already truncates, so roundToInt only narrows to Int. Each getter reads
     * the clock separately, so the four values can come from slightly different instants.
     */
    private fun getMinutesAgo(millis: Long): Int =
            (((mTimeRetriever.get().time - millis) / 1000) / 60).toDouble().roundToInt()

    private fun getHoursAgo(millis: Long): Int =
            ((((mTimeRetriever.get().time - millis) / 1000) / 60) / 60).toDouble().roundToInt()

    private fun getDaysAgo(millis: Long): Int =
            (((((mTimeRetriever.get().time - millis) / 1000) / 60) / 60) / 24).toDouble().roundToInt()

    private fun getWeeksAgo(millis: Long): Int =
            (((((mTimeRetriever.get().time - millis) / 1000) / 60) / 60) / 24 / 7).toDouble().roundToInt()

    /**
     * Returns a short string describing how long ago the given date was
     */
    fun format(cachedAt: Date?) = formatAgo(cachedAt, RelativeTimeFormatStrategy())

    private class RelativeTimeFormatStrategy : FormatStrategy {

        override fun formatUnits(context: Context, type: DateType?, unitsAgo: Int): String {
            // A count of zero is shown as 1, so "0 minutes ago" reads as one minute. units is
            // passed twice: once to choose the plural form and once as the format argument.
            val units = if (unitsAgo <= 0) 1 else unitsAgo
            val res = context.resources
            return when (type) {
                DateType.Minute -> res.getQuantityString(R.plurals.short_date_format_mins, units, units)
                DateType.Hour -> res.getQuantityString(R.plurals.short_date_format_hours, units, units)
                DateType.Day -> res.getQuantityString(R.plurals.short_date_format_days, units, units)
                else -> res.getQuantityString(R.plurals.short_date_format_weeks, units, units)
            }
        }

    }

    private interface FormatStrategy {
        fun formatUnits(context: Context, type: DateType?, unitsAgo: Int): String
    }

    private enum class DateType {
        Minute,
        Hour,
        Day,
        Week
    }

}
