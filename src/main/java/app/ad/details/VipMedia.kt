/*
 * Groups nullable lists of VipImage and Video entries for media.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class VipMedia(
    @SerializedName("images") var images: List<VipImage>?,
    @SerializedName("videos") var videos: List<Video>?
)
