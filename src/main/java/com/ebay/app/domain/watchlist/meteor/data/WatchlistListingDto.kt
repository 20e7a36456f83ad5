/*
 * Gson-mapped shape of one watchlist listing as the server sends it, with each JSON key matching
 * its Kotlin property name; WatchlistResponseMapper converts it into a WatchlistItem.
 */
package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because any key may be missing from the JSON; the mapper drops the
 * whole listing only when id is null, and hands template to ListingTemplate.parse.
 */
data class WatchlistListingDto(
    @SerializedName("id") val id: Long?,
    @SerializedName("categoryId") val categoryId: Int?,
    @SerializedName("url") val url: String?,
    @SerializedName("heading") val heading: String?,
    @SerializedName("mainHeading") val mainHeading: String?,
    @SerializedName("mainHeadingInfo") val mainHeadingInfo: String?,
    @SerializedName("dropPriceText") val dropPriceText: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("age") val age: String?,
    @SerializedName("shippingInfo") val shippingInfo: String?,
    @SerializedName("featured") val featured: List<String>?,
    @SerializedName("flags") val flags: WatchlistFlagsDto?,
    @SerializedName("review") val review: WatchlistReviewDto?,
    @SerializedName("location") val location: WatchlistLocationDto?,
    @SerializedName("media") val media: WatchlistMediaDto?,
    @SerializedName("listingDetails") val listingDetails: List<WatchlistListingDetailDto>?,
    @SerializedName("listingHighlights") val listingHighlights: WatchlistListingHighlightsDto?,
    @SerializedName("adPosterData") val adPosterData: WatchlistAdPosterDataDto?,
    @SerializedName("template") val template: String?,
)
