/*
 * Base for home feed rows: each item builds its own view holder, wired to an interaction callback,
 * and reports an ItemType. Items are enabled and ignore clicks unless a subclass overrides
 * isEnabled or onClick.
 */
package com.ebay.app.homefeed.models

import android.view.ViewGroup
import com.ebay.app.homefeed.adapters.ItemInteractionType
import com.ebay.app.homefeed.adapters.viewHolders.HomeFeedItemHolder

abstract class HomeFeedItem {
    abstract fun createViewHolder(parent: ViewGroup, onInteraction : (interaction: ItemInteractionType) -> Unit): HomeFeedItemHolder
    open fun onClick() {}
    open fun isEnabled() = true

    abstract fun getItemType(): ItemType

    enum class ItemType {
        SINGLE_AD,
        DISPLAY_AD,
        AFS_NATIVE_AD,
        GALLERY_STRIPE,
        RECENT_SEARCH_STRIPE,
        SAVED_SEARCH_STRIPE,
        LOCATION_HEADER,
        VIEW_MORE,
        EMPTY,
        LOADER
    }
}
