/*
 * One tab's listings and pager, each null when absent from the JSON.
 */
package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

data class WatchlistTabResponse(
    @SerializedName("listings") val listings: List<WatchlistListingDto>?,
    @SerializedName("pager") val pager: PagerDto?,
)
