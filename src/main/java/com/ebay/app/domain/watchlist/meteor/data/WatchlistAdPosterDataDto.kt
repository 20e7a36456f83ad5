package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

/**
 * Wire DTO for the ad poster data (logo URL and slogan) of a watchlist item.
 */
data class WatchlistAdPosterDataDto(
    @SerializedName("logoUrl") val logoUrl: String?,
    @SerializedName("slogan") val slogan: String?,
)
