/*
 * Gson model of a seller listing summary, with image, price-drop price, location text, titles,
 * price information, link, watchlist state and category ids.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor that Gson can call,
 * and any absent key stays null.
 */
data class SellerListing(
    @SerializedName("adId") val adId: Long? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("priceDropPrice") val priceDropPrice: Double? = null,
    @SerializedName("suburbState") val suburbState: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val subTitle: String? = null,
    @SerializedName("priceInformation") val priceInformation: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("watchlisted") val watchlisted: Boolean? = null,
    @SerializedName("l1Category") val l1Category: Long? = null,
    @SerializedName("categoryId") val categoryId: Long? = null
)
