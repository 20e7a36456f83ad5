package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * Null listings map to an empty list; a pager total overrides the count.
 */
data class WatchlistTabResponse(
    @c_2("listings") val listings: List<WatchlistListingDto>?,
    @c_2("pager") val pager: PagerDto?,
)
