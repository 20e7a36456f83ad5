/*
 * Builds the freebies carousel from a mixed list of home-feed items. The init block calls
 * loadItems, which turns each item into a CarouselAd or null. mapItem then turns those into at
 * most eleven regular entries plus one sponsored entry. carouselEntries is filled once during
 * construction and can only be reassigned inside the class. createHolder hands the header and
 * callback to GenericCarouselItemHolder, and the action label comes from a "see more" string
 * resource.
 */
package com.ebay.app.domain.homepagefeed.ui.models

import android.content.Context
import android.view.View
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.GenericCarouselItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedCarouselItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType
import kotlin.math.min

class HomeFeedFreebiesCarouselItem(
    private val context: Context,
    items: List<HomeFeedItem>,
    private val carouselHeader: String
) : HomeFeedCarousel() {

    override var carouselEntries: List<CarouselEntry> = listOf()
        private set

    override val itemType = HomeFeedItem.ItemType.FREEBIES_CAROUSEL
    override val actionLabel: String
        get() = context.getString(R.string.carousel_see_more)
    override val header: String
        get() = carouselHeader
    override val isSeeMoreEnabled: Boolean = true

    /**
     * This block must stay below the carouselEntries declaration. If it were above, the listOf()
     * initializer would run after loadItems and wipe out the entries.
     */
    init {
        loadItems(items)
    }

    override fun createHolder(
        view: View,
        onItemInteracted: (ItemInteractionType) -> Unit
    ): HomeFeedCarouselItemHolder {
        return GenericCarouselItemHolder(view, header, onItemInteracted)
    }

    private fun openAd(context: Context, position: Int) {
        trackAdView(position)
    }

    private fun mapItem(ads: List<CarouselAd?>): List<CarouselEntry> {
        validateAds(ads)

        // Handle sponsored ad logic
        val sponsoredAd = ads.find { it?.ribbonLabel != null }
        val allItems = ads.toMutableList()
        // remove drops only the first matching element, so the sponsored ad does not also appear
        // among the regular entries.
        allItems.remove(sponsoredAd)

        // The list is capped at eleven entries. For example, with 15 ads and one sponsored, 14
        // remain and only the first 11 are kept. Each onClick index is the ad's position in this
        // filtered, capped list.
        val newAdds = allItems.subList(0, min(11, allItems.size))
            .mapIndexed { index, ad ->
                CarouselEntry(
                    name = ad?.title,
                    price = ad?.price,
                    imagePath = "",
                    onClick = { context -> openAd(context, index) },
                    onViewed = { },
                    ad = ad
                )
            }.toMutableList()

        // sponsoredIndex is the ad's position in the original list, and the insertion point is
        // clamped to the list size. A sponsored ad at 3 goes into slot 3, shifting later entries
        // without changing their click indices. One at 20 is appended at slot 11.
        val sponsoredIndex = ads.indexOf(sponsoredAd)
        if (sponsoredIndex != -1) {
            newAdds.add(min(sponsoredIndex, newAdds.size), CarouselEntry(
                name = null,
                price = null,
                imagePath = null,
                onClick = { context -> openAd(context, sponsoredIndex) },
                onViewed = { },
                ad = sponsoredAd,
            ))
        }

        return newAdds.toList()
    }

    private fun trackAdView(position: Int) {

    }

    private fun validateAds(adList: List<CarouselAd?>) {

    }

    private fun loadItems(items: List<HomeFeedItem>) {
        // Each input item maps to exactly one value, with null for other item types or a missing
        // adView. This keeps positions aligned with the input, so sponsoredIndex counts from the
        // start of items.
        val ads = items.map { homeFeedItem ->
            when (homeFeedItem) {
                is AdHomeFeedItem -> homeFeedItem.carouselAd
                is LibertyHomeFeedItem -> homeFeedItem.adView?.let {
                    CarouselAd(
                        ad = it
                    )
                }
                else -> null
            }
        }
        carouselEntries = mapItem(ads)
    }
}
