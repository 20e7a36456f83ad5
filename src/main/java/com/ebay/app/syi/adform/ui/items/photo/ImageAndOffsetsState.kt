package com.ebay.app.syi.adform.ui.items.photo

/**
 * The links of an uploaded image, one per size (rel), as returned by the upload.
 */
data class ImageAndOffsetsState(val links: List<Link>)
