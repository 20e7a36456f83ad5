/*
 * Every field has a default, so empty() gives a summary with no ratings, a zero total and a zero
 * average.
 */
package ratings

/**
 * A user's rating as PAPI ratings/users/{userId} answers it.
 */
class RatingSummary(
    val userId: String? = null,
    val averageRating: Double = 0.0,
    val totalRatings: Int = 0,
    val badges: List<String>? = null,
    val ratings: List<Rating> = emptyList()
) {
    companion object {
        @JvmStatic
        fun empty(): RatingSummary = RatingSummary()

        /**
         * Checks only totalRatings, not the ratings list: null or empty() is invalid, while a
         * total of 3 is valid.
         */
        @JvmStatic
        fun isValid(summary: RatingSummary?): Boolean = summary != null && summary.totalRatings > 0
    }
}
