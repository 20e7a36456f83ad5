/*
 * Maps rating attribute scores to display items; a null list becomes an empty list, and any score
 * missing its name or average is skipped.
 */
package com.velderex.profile.ui.reviews.viewmodel

import app.profile.RatingAttributeScore

fun RatingAttributeScore.toRatingSummaryItem(): RatingSummaryItem? {
    val name = displayName ?: return null
    val rating = averageRating ?: return null
    return RatingSummaryItem(
        displayName = name,
        averageRating = rating.toFloat()
    )
}

fun List<RatingAttributeScore>?.toRatingSummaryItems(): List<RatingSummaryItem> {
    if (this == null) return emptyList()
    val out = ArrayList<RatingSummaryItem>()
    for (s in this) {
        val item = s.toRatingSummaryItem()
        // The surviving scores keep their input order.
        if (item != null) out.add(item)
    }
    return out
}
