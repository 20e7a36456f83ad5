/*
 * Listing media; the mapper defaults a null count to 0 and null lists to empty.
 */
package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

data class WatchlistMediaDto(
    @SerializedName("count") val count: Int?,
    @SerializedName("images") val images: List<WatchlistImageDto>?,
    @SerializedName("mediaInfo") val mediaInfo: List<WatchlistMediaInfoDto>?,
)
