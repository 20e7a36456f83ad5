package app.watchlist.model

/**
 * A listing's review summary: the average score and the number of reviews.
 */
data class WatchlistReview(
    val score: Int,
    val count: Int,
)
