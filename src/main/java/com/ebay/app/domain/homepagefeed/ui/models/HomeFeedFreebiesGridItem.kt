package com.ebay.app.domain.homepagefeed.ui.models

import android.content.Context
import android.view.View
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedAdsGridHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedGridItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType

class HomeFeedFreebiesGridItem(
    private val context: Context,
    items: List<HomeFeedItem>,
    private val carouselHeader: String
) : HomeFeedGridItem() {

    /**
     * Declared above the init block so its empty default is assigned first and the init then
     * replaces it with the prepared entries.
     */
    private var GridItems: List<AdEntry> = emptyList()

    init {
        prepareItems(items)
    }

    override fun getItemType(): HomeFeedItem.ItemType = HomeFeedItem.ItemType.FREEBIES_GRID

    private fun onItemClick(context: Context, position: Int) {
        recordClick(position)
    }

    private fun recordClick(position: Int) {
    }

    private fun validateItems(items: List<AdItemModel?>) {
    }

    private fun prepareItems(items: List<HomeFeedItem>) {
        // Item kinds other than AdItemBinding and HomeFeedLibertyAdItem, and liberty items with no
        // view, become null but keep their slot, so positions still match the input.
        GridItems = items.map { item ->
            when (item) {
                is AdItemBinding -> item.adItemModel()
                is HomeFeedLibertyAdItem -> item.libertyAdView()?.let {
                    AdItemModel(it)
                }

                else -> null
            }
        }.let {
            mapItem(it)
        }
    }

    private fun mapItem(it: List<AdItemModel?>): List<AdEntry> {
        validateItems(it)
        val sponsoredItem = it.firstOrNull { item -> item?.libertyAdView() != null }
        val items = it.toMutableList()
        // Only the first four items other than the sponsored one are shown, and each must be
        // non-null with an image URL, or the `!!` throws.
        val newAdds = items.filterNot { item -> sponsoredItem != null && item === sponsoredItem }.take(4).mapIndexed { index, item ->
            AdEntry(
                imagePath = item?.imageUrl()!!,
                title = item.title(),
                price = "",
                onItemClick = { context: Context ->
                    onItemClick(context, index)
                },
                onPriceClick = { },
                adData = item
            )
        }.toMutableList()
        // The sponsored ad gets its own entry at its original position
        val sponsoredIndex = if (sponsoredItem == null) -1 else it.indexOf(sponsoredItem)
        // With no liberty view in the list, sponsoredItem is null and no sponsored entry is added.
        if (sponsoredIndex != -1) {
            items.removeAt(sponsoredIndex)
            // sponsoredIndex counts in the full list, so it is capped at the number of entries
            // built above. For example, six inputs with the sponsored one at index 2 give five
            // entries, and the later ones shift by one.
            newAdds.add(
                sponsoredIndex.coerceAtMost(newAdds.size),
                AdEntry(
                    imagePath = null,
                    title = null,
                    price = null,
                    onItemClick = { context: Context ->
                        onItemClick(context, sponsoredIndex)
                    },
                    onPriceClick = { },
                    adData = sponsoredItem
                )
            )
        }
        return newAdds.toList()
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
    ): HomeFeedGridItemHolder = HomeFeedAdsGridHolder(
        view = view,
        headerText = carouselHeader,
        onItemInteracted = onItemInteracted
    )
}
