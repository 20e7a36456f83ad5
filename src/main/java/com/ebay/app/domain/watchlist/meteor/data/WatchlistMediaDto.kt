package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * The mapper reads a null count as 0 and null lists as empty.
 */
data class WatchlistMediaDto(
    @c_2("count") val count: Int?,
    @c_2("images") val images: List<WatchlistImageDto>?,
    @c_2("mediaInfo") val mediaInfo: List<WatchlistMediaInfoDto>?,
)
