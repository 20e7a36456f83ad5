/*
 * Turns a list of home feed items into a grid card of at most four ad entries, each with an image,
 * a title and a click handler. The card also has a header, a see-more label and an ads grid view
 * holder. Entries are built once, in the constructor, so getGridItems returns the same list for
 * the object's lifetime. The item type is whatever the caller passed in.
 */
package com.ebay.app.domain.homepagefeed.ui.models

import android.content.Context
import android.view.View
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedAdsGridHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType

class HomeFeedGalleryGridItem(
    private val context: Context,
    items: List<HomeFeedItem>,
    private val carouselHeader: String,
    private val itemType: HomeFeedItem.ItemType,
) : HomeFeedGridItem() {

    private var GridItems: List<AdEntry> = emptyList()

    init {
        prepareItems(items)
    }

    override fun getItemType(): HomeFeedItem.ItemType {
        return itemType
    }

    private fun onItemClick(context: Context, position: Int) {
        recordClick(position)
    }

    private fun recordClick(position: Int) {
    }

    private fun validateItems(items: List<AdItemModel>) {
    }

    private fun prepareItems(items: List<HomeFeedItem>) {
        // Every input must be an AdItemBinding, or the cast throws during construction.
        GridItems = items.map { (it as AdItemBinding).adItemModel() }.let {
            mapItem(it)
        }
    }

    private fun mapItem(it: List<AdItemModel>): List<AdEntry> {
        validateItems(it)
        // minOf keeps subList from throwing when there are fewer than four items: two inputs give
        // two entries, and seven give four. A missing image URL becomes an empty string, not null.
        return it.subList(0, minOf(4, it.size)).mapIndexed { index, item ->
            AdEntry(
                imagePath = item.imageUrl() ?: "",
                title = item.title(),
                price = "",
                onItemClick = { context: Context ->
                    onItemClick(context, index)
                },
                onPriceClick = { },
                adData = item
            )
        }
    }

    override fun getActionLabel(): String {
        return context.getString(R.string.carousel_see_more)
    }

    override fun getHeader(): String {
        return carouselHeader
    }

    override fun getGridItems(): List<AdEntry> {
        return GridItems
    }

    override fun isExpandable(): Boolean {
        return true
    }

    override fun createViewHolder(
        view: View,
        onItemInteracted: (ItemInteractionType) -> Unit
    ): HomeFeedAdsGridHolder = HomeFeedAdsGridHolder(
        view = view,
        headerText = carouselHeader,
        onItemInteracted = onItemInteracted
    )
}
