package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * One picture of an ad's media: the full-size link, its thumbnail, the url shown in the gallery
 * and the media type ("floorplan" marks a floor plan).
 */
data class VipImage(
    @SerializedName("href") val href: String? = null,
    @SerializedName("thumbnailUrl") val thumbnailUrl: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("mediaType") val mediaType: String? = null
)
