/*
 * Turns a list of feed items into carousel entries once, at construction. convertItems maps each
 * item to an optional CarouselAd, buildItems turns those into CarouselEntry values, and init
 * stores the result in adItems, which carouselItems returns. The items argument is read only in
 * init. Views come from GenericCarouselItemHolder, which is given the header text and the
 * interaction callback.
 */
package com.ebay.app.domain.homepagefeed.ui.models

import android.content.Context
import android.view.View

import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.GenericCarouselItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedCarouselItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType

import di.KoinAware

import kotlin.math.min

class HomeFeedTrendingNearYouCarouselItem(
    override val location: String,
    items: List<HomeFeedItem>,
    override val carouselHeader: String
): HomeFeedCarousel(), KoinAware {

    override val itemType: HomeFeedItem.ItemType = HomeFeedItem.ItemType.TRENDING_CAROUSEL


    private fun onAdPosition(position: Int) {
    }
    override fun createViewHolder(
        view: View,
        onItemInteracted: (item: ItemInteractionType) -> Unit
    ): HomeFeedCarouselItemHolder {
        return GenericCarouselItemHolder(view, carouselHeader, onItemInteracted)
    }

    /**
     * Only init assigns this, and the private setter stops outside code from replacing it.
     */
    var adItems: List<CarouselEntry> = emptyList()
        private set

    override val carouselItems: List<CarouselEntry>
        get() = adItems

    override fun isCarousel(): Boolean = true

    private fun handleAdClick(context: Context, position: Int){
        onAdPosition(position)
    }

    private fun prepareAds(adList: List<CarouselAd?>){

    }

    /**
     * Maps at most the first 11 ads, and each entry's click passes its own index. It then inserts
     * one untitled entry for the first ad with a libertyAdView. Example: 15 ads with such an ad at
     * index 3 give 11 entries plus one at index 3, 12 in all. Were that ad at index 13, the extra
     * entry would be appended at index 11.
     */
    private fun buildItems(ads: List<CarouselAd?>): List<CarouselEntry> {
        prepareAds(ads)
        val mpuAd = ads.firstOrNull { it?.libertyAdView != null }

        val mutableAds = ads.toMutableList()
        val itemsToTake = min(11, ads.size)

        val mappedFirstAds = mutableAds.subList(0, itemsToTake).mapIndexed { index, ad ->
            CarouselEntry(
                title = ad?.title!!,
                imageUrl = ad?.imageUrl,
                subtitle = "",
                bindItem = { context -> handleAdClick(context, index) },
                onItemInteracted = { },
                adResult = ad,
            )
        }

        val mappedAds = mappedFirstAds.toMutableList()


        // handling mppu items
        val mppuIndex = ads.indexOf(mpuAd)
        if(mppuIndex != -1){
            mutableAds.removeAt(mppuIndex)
            val mpuItem = CarouselEntry(
                title = null,
                imageUrl = null,
                subtitle = null,
                bindItem = { context -> handleAdClick(context, mppuIndex) },
                onItemInteracted = {},
                adResult = mpuAd,
            )
            // Inserted at the ad's index in ads (or at the end when that index is past the mapped
            // entries), which pushes every later entry one place right.
            mappedAds.add(min(mppuIndex, mappedAds.size), mpuItem)
        }

        return mappedAds.toList()
    }

    private fun convertItems(items: List<HomeFeedItem>): List<CarouselEntry> {
        // Each item becomes exactly one element, null for items of neither kind, so positions in
        // ads match positions in items.
        val ads = items.map { item ->
            when (item) {
                is AdHomeFeedItem -> item.carouselAd
                is LibertyHomeFeedItem -> item.libertyAdView?.let { CarouselAd(it) }
                else -> null
            }
        }
        return buildItems(ads)
    }

    /**
     * This must stay below the adItems declaration. Property initializers and init blocks run in
     * source order, so emptyList() would overwrite an assignment made earlier.
     */
    init {
        adItems = convertItems(items)
    }
}
