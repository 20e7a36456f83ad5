package com.ebay.app.domain.watchlist.meteor.data

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so any may be missing; the mapper drops a listing only when id is null
 * and fills defaults for flags, featured and details.
 */
data class WatchlistListingDto(
    @c_2("id") val id: Long?,
    @c_2("categoryId") val categoryId: Int?,
    @c_2("url") val url: String?,
    @c_2("heading") val heading: String?,
    @c_2("mainHeading") val mainHeading: String?,
    @c_2("mainHeadingInfo") val mainHeadingInfo: String?,
    @c_2("dropPriceText") val dropPriceText: String?,
    @c_2("description") val description: String?,
    @c_2("age") val age: String?,
    @c_2("shippingInfo") val shippingInfo: String?,
    @c_2("featured") val featured: List<String>?,
    @c_2("flags") val flags: WatchlistFlagsDto?,
    @c_2("review") val review: WatchlistReviewDto?,
    @c_2("location") val location: WatchlistLocationDto?,
    @c_2("media") val media: WatchlistMediaDto?,
    @c_2("listingDetails") val listingDetails: List<WatchlistListingDetailDto>?,
    @c_2("listingHighlights") val listingHighlights: WatchlistListingHighlightsDto?,
    @c_2("adPosterData") val adPosterData: WatchlistAdPosterDataDto?,
    @c_2("template") val template: String?,
)
