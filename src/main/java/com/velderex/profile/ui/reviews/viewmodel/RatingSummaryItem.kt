package com.velderex.profile.ui.reviews.viewmodel

/**
 * Display name and average rating of one rated attribute.
 */
data class RatingSummaryItem(
    val displayName: String,
    val averageRating: Float
)
