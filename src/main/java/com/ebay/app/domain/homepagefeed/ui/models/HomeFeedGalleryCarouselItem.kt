/*
 * Turns home-feed items into a generic gallery carousel whose item type is chosen by the caller.
 * In the constructor, loadItems keeps only ad-backed items, and mapItem turns at most eleven of
 * them into entries. Each entry copies its ad's ribbonLabel. The header and the "see more" action
 * label feed GenericCarouselItemHolder through createHolder.
 */
package com.ebay.app.domain.homepagefeed.ui.models

import android.content.Context
import android.view.View
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.GenericCarouselItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedCarouselItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType
import kotlin.math.min

class HomeFeedGalleryCarouselItem(
    private val context: Context,
    items: List<HomeFeedItem>,
    private val carouselHeader: String,
    private val type: HomeFeedItem.ItemType
) : HomeFeedCarousel() {

    override var carouselEntries: List<CarouselEntry> = listOf()
        private set

    /**
     * The type comes from the constructor, so one class can serve several carousel kinds.
     */
    override val itemType: HomeFeedItem.ItemType
        get() = type
    override val actionLabel: String
        get() = context.getString(R.string.carousel_see_more)
    override val header: String
        get() = carouselHeader
    override val isSeeMoreEnabled: Boolean = true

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

    private fun mapItem(ads: List<CarouselAd>): List<CarouselEntry> {
        validateAds(ads)

        // Only the first eleven ads are used. For example, 4 ads give 4 entries and 30 give 11.
        // Each onClick index is the ad's position in this list, after non-ad items were dropped.
        return ads.subList(0, min(11, ads.size))
            .mapIndexed { index, ad ->
                CarouselEntry(
                    name = ad.title ?: "",
                    price = ad.price,
                    imagePath = "",
                    onClick = { context -> openAd(context, index) },
                    onViewed = { },
                    ad = ad,
                    ribbonLabel = ad.ribbonLabel
                )
            }
    }

    private fun trackAdView(position: Int) {

    }

    private fun validateAds(adList: List<CarouselAd>) {

    }

    @Suppress("UNCHECKED_CAST")
    private fun loadItems(items: List<HomeFeedItem>) {
        // Ad items give their own ad and Liberty items wrap their ad view; other items are
        // skipped.
        val ads = items.mapNotNull { homeFeedItem ->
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
        carouselEntries = mapItem(ads as List<CarouselAd>)
    }
}
