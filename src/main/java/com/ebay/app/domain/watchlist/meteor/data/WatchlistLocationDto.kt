/*
 * Location text and distance, copied unchanged by the mapper into WatchlistLocation.
 */
package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

data class WatchlistLocationDto(
    @SerializedName("text") val text: String?,
    @SerializedName("distance") val distance: String?,
)
