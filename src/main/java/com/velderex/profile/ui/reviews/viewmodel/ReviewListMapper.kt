/*
 * Returns null without a ratings list; null or unmappable ratings are dropped, and a missing total
 * count becomes 0.
 */
package com.velderex.profile.ui.reviews.viewmodel

import model.rating.RatingResponse

fun RatingResponse.toReviewList(): ReviewList? {
    val raw = this.ratings ?: return null
    val items = ArrayList<ReviewItem>()
    for (r in raw) {
        val item = r?.toReviewItem()
        if (item != null) items.add(item)
    }
    return ReviewList(
        reviewCount = this.totalCount ?: 0,
        reviews = items
    )
}
