package app.ad.details

import xr.c_2

/**
 * Either list may be null, which is distinct from an empty list.
 */
data class VipMedia(
    @c_2("images") var images: List<VipImage>?,
    @c_2("videos") var videos: List<Video>?
)
