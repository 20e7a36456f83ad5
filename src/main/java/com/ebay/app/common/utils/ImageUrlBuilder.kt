package com.ebay.app.common.utils

import java.net.URI

class ImageUrlBuilder(originalUrl: String) {
    private val url = URI.create(originalUrl)

    private val host: String
        get() = url.host ?: ""

    private val query: String
        get() = if (url.query != null) "?" + url.query else ""

    /**
     * Missing scheme defaults to https.
     */
    private val scheme: String
        get() = if (url.scheme != null) url.scheme + "://" else "https://"

    /**
     * Cuts at the last "_": path "/img/a_b_12.jpg" with option 3 becomes "/img/a_b_3.jpg". A path
     * without "_" makes substring(0, -1) throw.
     */
    fun getImageVariantUrl(imageOption: Int): String {
        // Replaces the path's suffix after "_" with the requested image option as a .jpg
        return scheme + host + url.path.substring(0, url.path.lastIndexOf("_")) + "_" + imageOption + ".jpg" + query
    }

    val fullUrl: String
        get() = scheme + host + url.path + query
}
