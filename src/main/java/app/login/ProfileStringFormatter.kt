package app.login

import com.ebay.app.R
import com.ebay.app.common.utils.AppFormatUtils
import com.ebay.app.common.utils.AppInstance
import com.ebay.app.common.utils.ResourceRetriever
import java.util.concurrent.TimeUnit

/**
 * Formats user profile metadata (member-since year, response rate, and response time)
 * into display strings.
 */
class ProfileStringFormatter @JvmOverloads constructor(
    private val resourceRetriever: ResourceRetriever = AppInstance.getInstance()
) {

    /**
     * Returns a localised "Member since <year>" string using the raw
     * [userRegistrationDate] value.
     */
    fun formatMemberSince(userRegistrationDate: String): String {
        // Only the year is kept from the input. Input must follow the full timestamp pattern given
        // here.
        val year = AppFormatUtils.convertDateFormat(
            userRegistrationDate, "yyyy-MM-dd'T'HH:mm:ss.SSSz", "yyyy"
        )
        return resourceRetriever.getString(R.string.user_profile_member_since, year)
    }

    /**
     * Returns a localised response-rate string, or `""` when [responseRate] is
     * outside the display range (1-100).
     */
    fun formatResponseRate(responseRate: Int): String =
        if (responseRate in 1..100) {
            resourceRetriever.getString(R.string.ResponseRate, responseRate)
        } else {
            ""
        }

    /**
     * Returns a localised response-time string based on tier thresholds:
     *
     *  - Up to one hour   -> 1 hour
     *  - 1-2 days         -> 1 day
     *  - 1-24 hours       -> N hours, rounded up
     *  - 2 days or more   -> N days, rounded up
     *  - Otherwise        -> ""
     */
    fun formatResponseTime(responseTimeMs: Long): String {
        return when {
            // Zero and negative values match no range and give "". The ranges do not overlap, so
            // branch order does not change the result.
            responseTimeMs in WITHIN_HOUR_RANGE ->
                resourceRetriever.getQuantityString2(R.plurals.RepliesWithinHrs, 1, 1)
            responseTimeMs in ONE_TO_TWO_DAYS_RANGE ->
                resourceRetriever.getQuantityString2(R.plurals.RepliesWithinDays, 1, 1)
            responseTimeMs in HOURS_TO_DAY_RANGE -> {
                val hoursTime = TimeUnit.MILLISECONDS.toHours(responseTimeMs)
                var hours: Long? = hoursTime
                // Partial hours round up. For example, 5,400,000 ms (90 min) gives toHours 1,
                // which rounds to 2 hours. The maximum of 86,399,999 ms gives 24 hours.
                if (responseTimeMs > TimeUnit.HOURS.toMillis(hours!!)) hours += 1
                resourceRetriever.getQuantityString2(
                    R.plurals.RepliesWithinHrs, hours!!.toInt(), hours
                )
            }
            // Partial days round up. For example, 2.5 days gives toDays 2, which rounds to 3 days.
            // Exactly 172,800,000 ms stays at 2.
            responseTimeMs in OVER_TWO_DAYS_RANGE -> {
                val days = TimeUnit.MILLISECONDS.toDays(responseTimeMs)
                var responseDays: Long? = days
                if (responseTimeMs > TimeUnit.DAYS.toMillis(days)) responseDays = days + 1
                resourceRetriever.getQuantityString2(
                    R.plurals.RepliesWithinDays, responseDays!!.toInt(), responseDays
                )
            }
            else -> ""
        }
    }

    companion object {
        private val ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1)
        private val ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1)

        private val WITHIN_HOUR_RANGE = 1L..ONE_HOUR_MILLIS
        /**
         * Runs from 3,600,001 to 86,399,999 ms. Any value of at least one day is handled by the
         * day ranges.
         */
        private val HOURS_TO_DAY_RANGE = (ONE_HOUR_MILLIS + 1) until ONE_DAY_MILLIS
        /**
         * Runs from 86,400,000 to 172,799,999 ms, so every value from one day up to just under two
         * days reads as "1 day".
         */
        private val ONE_TO_TWO_DAYS_RANGE = (ONE_DAY_MILLIS)..(2 * ONE_DAY_MILLIS - 1)
        private val OVER_TWO_DAYS_RANGE = (2 * ONE_DAY_MILLIS)..Long.MAX_VALUE
    }
}
