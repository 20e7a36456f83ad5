package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Either list may be null, which is distinct from an empty list.
 */
data class VipMedia(
    @c_2("images") var images: List<VipImage>?,
    @c_2("videos") var videos: List<Video>?
)
