/*
 * Finds sponsored ads, recognised by ad provider, and the list index where the most recent allowed
 * number of them starts.
 */
package com.ebay.app.common.utils

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.AdInterface.AdProvider

class SponsoredAdPositioner {

    fun latestSponsoredIndex(
        maxSponsoredAdsInMemory: Int,
        adList: List<AdInterface>
    ): Int {
        // A zero or negative limit short-circuits to index zero.
        if (maxSponsoredAdsInMemory <= 0) {
            return 0
        }

        val sponsoredIndices = adList.mapIndexedNotNull { index, ad ->
            index.takeIf { isSponsored(ad) }
        }.toMutableList()


        // Drops the oldest indices until at most the limit remain; sponsored at 2, 5, 9 with limit
        // 2 returns 5.
        while (sponsoredIndices.size > maxSponsoredAdsInMemory) {
            sponsoredIndices.removeAt(0)
        }

        // Zero also when no ad is sponsored.
        return sponsoredIndices.firstOrNull() ?: 0
    }

    fun isSponsored(adInterface: AdInterface): Boolean =
        when (adInterface.adProvider) {
            AdProvider.NEW_SRP_DISPLAY_AD,
            AdProvider.NEW_SRP_TEXT_AD_PAGE_BASED,
            AdProvider.NEW_SRP_TEXT_AD,
            AdProvider.NEW_SRP_TOP_AD,
            AdProvider.NEW_SRP_BOTTOM_AD -> true

            else -> false
        }
}
