/*
 * Titled highlight strings; the mapper replaces null items with an empty list.
 */
package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

data class WatchlistListingHighlightsDto(
    @SerializedName("title") val title: String?,
    @SerializedName("items") val items: List<String>?,
)
