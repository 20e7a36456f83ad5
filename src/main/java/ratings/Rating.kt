package ratings

/**
 * One line of a user's rating summary: how many ratings of one type (POSITIVE, NEUTRAL or NEGATIVE)
 * the user has received.
 */
data class Rating(val ratingType: String? = null, val count: Int = 0) {
    companion object {
        /** True when at least one line names a type and counts a rating. */
        @JvmStatic
        fun hasValidRatings(ratings: List<Rating>): Boolean = ratings.any { it.ratingType != null && it.count > 0 }
    }
}
