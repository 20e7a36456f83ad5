package com.ebay.app.domain.homepagefeed.ui.models

import android.view.ViewGroup
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedViewHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType

/**
 * Base class for items defining a UI element in HomeFeed
 */
abstract class HomeFeedItem {

    enum class ItemType {
        SINGLE_AD,
        DISPLAY_AD,
        AFS_NATIVE_AD,
        RECENT_SEARCHES_CAROUSEL,
        RELATED_SEARCHES_CAROUSEL,
        GALLERY_CAROUSEL,
        CURATED_CAROUSEL,
        TRENDING_CAROUSEL,
        FREEBIES_CAROUSEL,
        FREEBIES_GRID,
        HOMEFEED_HEADER,
        HOMEFEED_LOGIN,
        EMPTY,
        TOP_DISPLAY_AD,
        BOTTOM_DISPLAY_AD,
        LOADER,
        SPONSORED_AD
    }

    /**
     * Each concrete item must return exactly one ItemType and build its own view holder. The other
     * members have defaults (full span, no-op recycle), so only these two must be overridden.
     */
    abstract fun getItemType(): ItemType

    // Defines if item will be displayed as a one item row (full span)
    open fun isFullSpan(): Boolean = true

    // Callback to signal the item was recycled
    open fun onRecycled() {}

    // Creates a new view holder for this item
    abstract fun createViewHolder(
        parent: ViewGroup,
        onItemInteracted: (ItemInteractionType) -> Unit
    ): HomeFeedViewHolder
}
