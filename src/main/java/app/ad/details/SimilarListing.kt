package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * One similar listing shown on the ad page: its ad and category ids, title and subtitle, picture,
 * price text and whether the user has it on the watchlist.
 */
data class SimilarListing(
    @SerializedName("adId") val adId: Long = 0,
    @SerializedName("categoryId") val categoryId: Long? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val subTitle: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("priceInfo") val priceInfo: String? = null,
    @SerializedName("shortListed") val shortListed: Boolean = false
)
