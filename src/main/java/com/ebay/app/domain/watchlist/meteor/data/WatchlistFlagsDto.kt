package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

/**
 * Flags for a watchlist item.
 */
data class WatchlistFlagsDto(
    @SerializedName("onWatchlist") val isOnWatchlist: Boolean?,
    @SerializedName("highlighted") val isHighlighted: Boolean?,
)
