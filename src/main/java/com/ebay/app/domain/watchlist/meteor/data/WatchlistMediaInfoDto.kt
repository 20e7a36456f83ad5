package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * All four fields are copied as they are, null included.
 */
data class WatchlistMediaInfoDto(
    @c_2("type") val type: String?,
    @c_2("icon") val icon: String?,
    @c_2("small") val small: String?,
    @c_2("large") val large: String?,
)
