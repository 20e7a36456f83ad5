package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * One picture of an ad's media: the full-size link, its thumbnail, the url shown in the gallery
 * and the media type ("floorplan" marks a floor plan).
 */
data class VipImage(
    @c_2("href") val href: String? = null,
    @c_2("thumbnailUrl") val thumbnailUrl: String? = null,
    @c_2("url") val url: String? = null,
    @c_2("mediaType") val mediaType: String? = null
)
