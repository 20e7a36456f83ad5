/*
 * Review score and count; the mapper defaults each null to 0.
 */
package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

data class WatchlistReviewDto(
    @SerializedName("score") val score: Int?,
    @SerializedName("count") val count: Int?,
)
