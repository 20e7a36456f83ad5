package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

/**
 * One listing detail entry of a watchlist item.
 */
data class WatchlistListingDetailDto(
    @SerializedName("value") val value: String?,
    @SerializedName("icon") val icon: String?,
)
