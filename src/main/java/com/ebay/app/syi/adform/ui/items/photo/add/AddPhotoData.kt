/*
 * Holds a photo tip's text and whether example images are shown.
 */
package com.ebay.app.syi.adform.ui.items.photo.add

data class AddPhotoData(
    val showImages: Boolean,
    val content: String
) {
    /**
     * Left empty so that factories such as createPhotoTips can be declared as extensions on
     * AddPhotoData.
     */
    companion object
}
