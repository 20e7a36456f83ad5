package com.velderex.profile.ui.reviews.viewmodel

/**
 * Sort orders for the reviews list, each with the label shown to the
 * user ([displayName]), the value sent to the API ([apiValue]) and the
 * analytics label ([analyticsLabel]).
 *
 * [RELEVANT] is the default.
 */
enum class ReviewSortType(
    val displayName: String,
    val apiValue: String,
    val analyticsLabel: String
) {
    /**
     * Declaration order is the order of entries. apiValue is a literal rather than name, so
     * renaming a constant does not change what is sent.
     */
    RELEVANT("Most Relevant", "RELEVANT", "MostRelevant"),
    NEWEST("Most Recent", "NEWEST", "MostRecent"),
    POSITIVE("Highest Rated", "POSITIVE", "HighestRated"),
    NEGATIVE("Lowest Rated", "NEGATIVE", "LowestRated");

    companion object {
        /** Default sort order. */
        val DEFAULT: ReviewSortType = RELEVANT
    }
}
