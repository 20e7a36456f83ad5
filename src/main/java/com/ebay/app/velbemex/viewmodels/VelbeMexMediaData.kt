package com.ebay.app.velbemex.viewmodels

/**
 * Image and video list wrapper
 */
data class VelbeMexMediaData(
    val images: List<VelbeMexImage>,
    val videos: List<VelbeMexVideo>
) {
    /**
     * Get list of preferred image URLs (xlarge, or baseurl where empty, for each image)
     */
    fun getImageUrls(): List<String> {
        // One URL per image, in the same order; entries may be empty strings.
        return images.map { it.getPreferredXlargeUrl() }
    }

    /**
     * Get list of xlarge or base URLs for all images
     */
    fun getPreferredImageUrls(): List<String> {
        // Same list as getImageUrls.
        return images.map { it.getXlargeOrBaseUrl() }
    }
}
