package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * A missing score or count maps to 0, indistinguishable from zero.
 */
data class WatchlistReviewDto(
    @c_2("score") val score: Int?,
    @c_2("count") val count: Int?,
)
