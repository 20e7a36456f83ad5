package com.velderex.profile.ui.reviews.viewmodel

/**
 * A review count with its list of reviews.
 */
data class ReviewList(
    val reviewCount: Int,
    val reviews: List<ReviewItem>
) {
    /**
     * Appends [newReviews] after the existing reviews.
     */
    fun appendReviews(newReviews: List<ReviewItem>?): ReviewList {
        // A null batch returns this same instance.
        if (newReviews == null) return this
        // Reviews are not de-duplicated, and reviewCount is left as it was.
        return copy(reviews = reviews + newReviews)
    }

    companion object {
        private val EMPTY: ReviewList = ReviewList(0, emptyList())
    }
}
