/*
 * Adapts a mutable list of home feed items to a RecyclerView, using each item's type ordinal as
 * its view type. A view holder is made by the first listed item of the requested type, which
 * receives the current interaction callback, and `bind` fills it with the item at the bound
 * position. Other methods append, clear, insert or replace items and send the matching change
 * notices, or find sections by type. Set the interaction callback before holders are created,
 * because each holder keeps the callback it was given.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.BaseHomeFeedViewHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedItem

class HomeFeedRecyclerViewAdapter(private val items: MutableList<HomeFeedItem> = mutableListOf()) :
    RecyclerView.Adapter<BaseHomeFeedViewHolder>() {

    /**
     * Both callbacks default to no-ops, so binding or creating holders before the setters run
     * fails silently rather than crashing.
     */
    private var onLastRowDisplayed: () -> Unit = {}
    private var onItemInteraction: ((ItemInteractionType) -> Unit) = {}

    override fun getItemCount() = items.size

    /**
     * Ids are just positions, so an item's id changes when items are inserted before it.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * An out-of-range position yields -1, which `onCreateViewHolder` can never match to an item.
     */
    override fun getItemViewType(position: Int) = items.getOrNull(position)?.itemType()?.ordinal ?: -1

    fun addItems(newItems: List<HomeFeedItem>) {
        // The old size is read before `addAll`, so the notice starts at the first new row: with 5
        // items and 3 added, it reports rows 5 to 7.
        val insertionPoint = items.count()
        items.addAll(newItems)
        notifyItemRangeInserted(insertionPoint, newItems.count())
    }

    fun clearItems() {
        // The count is read before clearing; after `clear` the removal notice would cover zero
        // rows.
        val previousCount = items.count()
        releaseItems()
        items.clear()
        notifyItemRangeRemoved(0, previousCount)
    }

    private fun releaseItems() {
        items.forEach { it.release() }
    }

    fun indexOfBottomDisplayAd() = items.indexOfFirst { it.itemType() == HomeFeedItem.ItemType.BOTTOM_DISPLAY_AD }

    fun countDisplayAds() = items.count { it.itemType() == HomeFeedItem.ItemType.DISPLAY_AD }

    fun indexOfFreebiesCarousel() = items.indexOfFirst { it.itemType() == HomeFeedItem.ItemType.FREEBIES_CAROUSEL }

    fun indexOfGalleryCarousel() = items.indexOfFirst { it.itemType() == HomeFeedItem.ItemType.GALLERY_CAROUSEL }

    fun indexOfHomefeedHeader() = items.indexOfFirst { it.itemType() == HomeFeedItem.ItemType.HOMEFEED_HEADER }

    fun indexOfRecentSearchesCarousel() = items.indexOfFirst { it.itemType() == HomeFeedItem.ItemType.RECENT_SEARCHES_CAROUSEL }

    // An empty feed yields 0 rather than -1
    fun indexOfSingleAd() =
        if (items.isEmpty()) 0 else items.indexOfFirst { it.itemType() == HomeFeedItem.ItemType.SINGLE_AD }

    fun indexOfTopDisplayAd() = items.indexOfFirst { it.itemType() == HomeFeedItem.ItemType.TOP_DISPLAY_AD }

    fun insertAd(index: Int, ad: HomeFeedItem) {
        // An index equal to the size appends the ad, and a larger one is silently dropped.
        if (index > items.count()) {
            return
        }

        items.add(index, ad)
        notifyItemInserted(index)
    }

    fun replaceAd(index: Int, ad: HomeFeedItem) {
        // No bounds check is made, so the index must point at an existing row.
        items[index] = ad
        notifyItemChanged(index)
    }

    fun countRecentSearchesCarousels() = items.count { it.itemType() == HomeFeedItem.ItemType.RECENT_SEARCHES_CAROUSEL }

    fun countRelatedSearchesCarousels() = items.count { it.itemType() == HomeFeedItem.ItemType.RELATED_SEARCHES_CAROUSEL }

    fun hasCuratedCarousel() = items.any { it.itemType() == HomeFeedItem.ItemType.CURATED_CAROUSEL }

    fun hasGalleryCarousel() = items.any { it.itemType() == HomeFeedItem.ItemType.GALLERY_CAROUSEL }

    fun countItemsBeforeHeader(): Int {
        var beforeHeader = items.indexOfFirst { it.itemType() == HomeFeedItem.ItemType.HOMEFEED_HEADER }

        // With no header, every item counts as before it; a header at index 2 gives 2.
        if (beforeHeader == -1) {
            beforeHeader = itemCount
        }

        return beforeHeader
    }

    override fun onBindViewHolder(holder: BaseHomeFeedViewHolder, position: Int) {
        items.getOrNull(position)?.let { holder.bind(it) }
        // Reaching the last row triggers the callback, except when that row is position 0; with 10
        // items, binding position 9 fires it.
        if (position == items.count() - 1 && position != 0) {
            onLastRowDisplayed.invoke()
        }
    }

    override fun onCreateViewHolder(parentView: ViewGroup, itemType: Int): BaseHomeFeedViewHolder =
        items.first { it.itemType().ordinal == itemType }.createViewHolder(parentView, onItemInteraction)

    override fun onViewDetachedFromWindow(holder: BaseHomeFeedViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.onDetached()
    }

    fun setOnItemInteraction(onItemInteraction: (ItemInteractionType) -> Unit) {
        this.onItemInteraction = onItemInteraction
    }

    fun setOnLastRowDisplayed(onLastRowDisplayed: () -> Unit) {
        this.onLastRowDisplayed = onLastRowDisplayed
    }
}
