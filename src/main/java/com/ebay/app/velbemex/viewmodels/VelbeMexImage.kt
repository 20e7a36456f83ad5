package com.ebay.app.velbemex.viewmodels

/**
 * Image data
 */
data class VelbeMexImage(
    val small: String = "",
    val baseurl: String = "",
    val large: String = "",
    val xlarge: String = "",
    val zoombaseurl: String = "",
    val type: String = "IMAGE"
) {
    /**
     * Get the preferred image URL (xlarge if not empty, otherwise baseurl)
     */
    fun getPreferredXlargeUrl(): String {
        // Only an empty xlarge falls back; if both are empty, this returns an empty string.
        return if (xlarge.isEmpty()) baseurl else xlarge
    }

    /**
     * Get the xlarge URL or baseurl fallback
     */
    fun getXlargeOrBaseUrl(): String {
        // Same result as getPreferredXlargeUrl.
        return if (xlarge.isEmpty()) baseurl else xlarge
    }
}
