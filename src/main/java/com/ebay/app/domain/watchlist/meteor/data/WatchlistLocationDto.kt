package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields pass through unchanged when mapped; either may be null.
 */
data class WatchlistLocationDto(
    @c_2("text") val text: String?,
    @c_2("distance") val distance: String?,
)
