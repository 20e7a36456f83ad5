/*
 * Defines back-to-back millisecond ranges for formatting with Android resources: up to an hour, up
 * to a day, one to two days, and two days and over.
 */
package userprofile.ratings.model

import android.content.res.Resources
import java.util.concurrent.TimeUnit

class RatingsDateFormatter(private val resourceRetriever: Resources) {

    companion object {

        private val MILLIS_PER_DAY = TimeUnit.DAYS.toMillis(1)
        private val MILLIS_PER_HOUR = TimeUnit.HOURS.toMillis(1)

        /**
         * Zero and negative durations fall in no range. Exactly 3,600,000 ms lands here, and
         * 3,600,001 ms lands in the next range.
         */
        private val UNDER_ONE_HOUR_RANGE = 1L..MILLIS_PER_HOUR
        private val HOUR_TO_DAY_RANGE = (MILLIS_PER_HOUR + 1)..(MILLIS_PER_DAY - 1)
        private val ONE_TO_TWO_DAYS_RANGE = (MILLIS_PER_DAY)..(MILLIS_PER_DAY * 2 - 1)
        private val TWO_DAYS_AND_OVER_RANGE = (MILLIS_PER_DAY * 2)..Long.MAX_VALUE
    }
}
