package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

/**
 * Raw API wire representation of the Meteor v2 watchlist response,
 * split into the active and sold parts.
 */
data class WatchlistApiResponse(
    @SerializedName("active") val active: WatchlistTabResponse?,
    @SerializedName("sold") val sold: WatchlistTabResponse?,
)
