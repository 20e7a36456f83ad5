/*
 * Carries a draft ad's nullable fields, with pictures grouped as a list of picture sets, and
 * derives a thumbnail URL from them.
 */
package com.ebay.app.syi.pre.viewmodel

import androidx.annotation.Keep

@Keep
data class DraftAdModel(
        val userId: String?,
        val title: String?,
        val description: String?,
        val categoryId: Long?,
        val categoryName: String?,
        val creationDate: String?,
        val location: Location?,
        val price: Price?,
        val pictures: List<List<Picture>>?,
        val contactInfo: ContactInfo?,
        val categoryAttributes: List<CategoryAttribute>?
) {
    /**
     * Reads only the first picture of the first set; for example, pictures [[], [p]] gives null
     * even though p exists, as does a null or empty pictures list.
     */
    fun thumbnailUrl(): String? {
        val pictureSetList = pictures ?: return null
        if (pictureSetList.isNotEmpty()) {
            val pictureSet = pictureSetList[0] ?: return null
            return pictureSet.firstOrNull()?.pictureUrl
        }

        return null
    }
}
