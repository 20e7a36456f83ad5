package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable and defaults to null, so SellerListing() builds with no arguments.
 * Equality compares all eleven fields.
 */
data class SellerListing(
    @c_2("adId") val adId: Long? = null,
    @c_2("image") val image: String? = null,
    @c_2("priceDropPrice") val priceDropPrice: Double? = null,
    @c_2("suburbState") val suburbState: String? = null,
    @c_2("title") val title: String? = null,
    @c_2("subTitle") val subTitle: String? = null,
    @c_2("priceInformation") val priceInformation: String? = null,
    @c_2("url") val url: String? = null,
    @c_2("watchlisted") val watchlisted: Boolean? = null,
    @c_2("l1Category") val l1Category: Long? = null,
    @c_2("categoryId") val categoryId: Long? = null
)
