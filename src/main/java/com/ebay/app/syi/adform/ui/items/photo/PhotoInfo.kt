/*
 * Pairs a photo's local location with an optional group of remote links.
 */
package com.ebay.app.syi.adform.ui.items.photo

import com.ebay.app.syi.adform.viewmodel.PhotoLocation

data class PhotoInfo(
    val localPath: PhotoLocation,
    val linkGroup: ImageAndOffsetsState?
)
