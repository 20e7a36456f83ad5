package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * One similar listing shown on the ad page: its ad and category ids, title and subtitle, picture,
 * price text and whether the user has it on the watchlist.
 */
data class SimilarListing(
    @c_2("adId") val adId: Long = 0,
    @c_2("categoryId") val categoryId: Long? = null,
    @c_2("title") val title: String? = null,
    @c_2("subTitle") val subTitle: String? = null,
    @c_2("image") val image: String? = null,
    @c_2("priceInfo") val priceInfo: String? = null,
    @c_2("shortListed") val shortListed: Boolean = false
)
