package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

/**
 * Image URLs for a watchlist item.
 */
data class WatchlistImageDto(
    @SerializedName("small") val small: String?,
    @SerializedName("large") val large: String?,
)
