/*
 * One media-info entry; the mapper copies its four fields unchanged into WatchlistMediaInfo.
 */
package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

data class WatchlistMediaInfoDto(
    @SerializedName("type") val type: String?,
    @SerializedName("icon") val icon: String?,
    @SerializedName("small") val small: String?,
    @SerializedName("large") val large: String?,
)
