/*
 * Presents a gallery stripe. Binding an item starts an ad load on the IO scheduler, and the result
 * comes back on the main thread. The view then gets those ads with a trailing view-more entry
 * added. Rebinding or releasing makes earlier loads stale, so their results are dropped.
 */
package com.ebay.app.homefeed.adapters.viewHolders.presenters

import android.content.Context
import com.ebay.app.common.extensions.observeOnMain
import com.ebay.app.common.extensions.subscribeOnIo
import com.ebay.app.common.extensions.subscribeSafely
import com.ebay.app.homefeed.models.HomeFeedGalleryStripeItem
import com.ebay.app.homefeed.models.HomeFeedItem
import com.ebay.app.homefeed.models.HomeFeedStripe.StripeEntry
import com.ebay.gumtree.au.R

/**
 * Holds the bound item and the item whose ad load may still deliver; release() clears the latter.
 */
class HomeFeedGalleryStripeItemHolderPresenter(view: HomeFeedItemPresenter.HomeFeedItemView)
    : HomeFeedItemPresenter(view) {

    private lateinit var galleryItem: HomeFeedGalleryStripeItem

    private var loadingItem: HomeFeedGalleryStripeItem? = null

    override val titleResId: Int
        get() = R.string.HomePageGalleryCardTitle

    override fun attachContext(context: Context) {
        galleryItem.openGallery(context)
    }

    private fun loadAds() {
        val item = galleryItem
        loadingItem = item
        item.getGalleryAds()
            .subscribeOnIo()
            .observeOnMain()
            .subscribeSafely { list ->
                if (item === loadingItem) {
                    view.setStripeItems(addViewMore(list))
                }
            }
    }

    private fun addViewMore(list: List<StripeEntry>): List<StripeEntry> {
        return list.toMutableList().apply {
            // Marker entry with an empty title and no-op callbacks; the viewMore flag marks it for
            // the view.
            add(StripeEntry("", null, {}, {}, null, viewMore = true))
        }
    }

    override fun bind(item: HomeFeedItem) {
        super.bind(item)
        // The cast throws ClassCastException for any other item type.
        galleryItem = item as HomeFeedGalleryStripeItem
        loadAds()
    }

    override fun release() {
        loadingItem = null
    }
}
