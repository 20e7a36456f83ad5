/*
 * Converts an AdPicture into a TkAdPicture with one link per image-URL key, pairing each URL with
 * the size key it was stored under.
 */
package com.ebay.app.common.models.mapping

import com.ebay.app.common.models.AdPicture
import com.ebay.app.common.models.ad.raw.TkAdPicture
import com.ebay.app.common.models.ad.raw.TkAdPictureLink

object TkAdPictureMapper {

    internal fun mapRawPicture(picture: AdPicture?): TkAdPicture {
        val result = TkAdPicture()
        val links = mutableListOf<TkAdPictureLink>()
        // A null picture or null imageUrls adds no links, so the result keeps its default links.
        picture?.let {
            it.imageUrls?.keys?.forEachIndexed { _, key ->
                links.add(TkAdPictureLink(picture.imageUrls[key], key))
            }
        }
        // Links are only set when at least one image URL was found.
        if (links.isNotEmpty()) result.links = links
        return result
    }
}
