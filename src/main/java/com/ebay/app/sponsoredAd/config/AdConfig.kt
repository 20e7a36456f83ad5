package com.ebay.app.sponsoredAd.config

import com.fenlelia.got.adnetwork.api.SponsoredAdAttributionPageType

/**
 * The Liberty ad slots configured for the app: which page shows an ad at which list position,
 * optionally only in one category.
 */
class AdConfig(private val ads: List<AdSlot> = emptyList()) {

    data class AdSlot(
        val pageType: SponsoredAdAttributionPageType,
        val position: Int,
        val categoryId: String? = null
    )

    /** The slot for this page and position; a slot without category matches every category. */
    fun findAd(pageType: SponsoredAdAttributionPageType, position: Int, categoryId: String): AdSlot? =
        ads.firstOrNull {
            it.pageType == pageType && it.position == position && (it.categoryId == null || it.categoryId == categoryId)
        }
}
