package com.velderex.profile.ui.reviews.viewmodel

import model.rating.Rating

/**
 * Returns null without reviewerRandomId or reviewRating, and the list mapper then skips the
 * rating.
 */
fun Rating.toReviewItem(): ReviewItem? {
    val randomId = reviewerRandomId ?: return null
    val ratingValue = reviewRating ?: return null

    val joinDateLabel: String? = joinedLabel

    // reviewerId is the random id as text, and isVerified is always false. timeAgo becomes ""
    // rather than null, and blank review text becomes null.
    return ReviewItem(
        userName = userName ?: "",
        avatarUri = profilePhotoUrl,
        isVerified = false,
        joinDate = joinDateLabel,
        rating = ratingValue,
        timeAgo = reviewDate.orEmpty(),
        reviewText = reviewText?.takeIf { it.isNotBlank() },
        reviewerRandomId = randomId,
        reviewerId = randomId.toString(),
        ratingId = id,
        // Flaggable only with a ratingId; a null flag counts as flaggable,
        // only an explicit `false` hides it.
        flaggable = id != null && flaggable != false
    )
}
