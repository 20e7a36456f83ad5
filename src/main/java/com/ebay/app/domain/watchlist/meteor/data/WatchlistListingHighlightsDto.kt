package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * The mapper turns null items into an empty list; title stays nullable.
 */
data class WatchlistListingHighlightsDto(
    @c_2("title") val title: String?,
    @c_2("items") val items: List<String>?,
)
