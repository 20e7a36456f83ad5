/*
 * Builds a grid card of up to four home feed ads plus an optional sponsored slot, with the
 * location string as its action label. The constructor maps ad bindings and liberty ads to ad
 * models. mapItem then turns those models into the entries that currentGridItems holds and
 * getGridItems returns. The setter is private, so only construction sets them. The item type
 * reported is FREEBIES_GRID.
 */
package com.ebay.app.domain.homepagefeed.ui.models

import android.content.Context
import android.view.View
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedAdsGridHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedGridItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType
import org.koin.core.component.KoinComponent

class HomeFeedTrendingNearYouGridItem(
    private val location: String,
    items: List<HomeFeedItem>,
    private val carouselHeader: String
) : HomeFeedGridItem(), KoinComponent {

    var currentGridItems: List<AdEntry> = emptyList()
        private set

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
        // Items of any other kind, and liberty items without a view, map to null. A null among the
        // first four then makes the `!!` in mapItem throw.
        currentGridItems = items.map { item ->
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
        // Each of the first four inputs, sponsored or not, must be non-null with an image URL, or
        // the `!!` throws. For example, three valid inputs give three entries.
        val newAdds = items.subList(0, minOf(4, it.size)).mapIndexed { index, item ->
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
        val sponsoredIndex = it.indexOf(sponsoredItem)
        if (sponsoredIndex != -1) {
            // newAdds is a separate list made by mapIndexed, so this removal does not alter the
            // entries already built.
            items.removeAt(sponsoredIndex)
            // The index comes from the full input list and is capped at the entries built
            // above so add cannot throw. The click reports that same full-list position.
            newAdds.add(
                minOf(sponsoredIndex, newAdds.size),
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
        // For example, five inputs with the sponsored one at index 1 give four regular entries
        // plus the sponsored entry inserted at position 1, five in all.
        return newAdds.toList()
    }

    /**
     * The action label is the location passed in, not a string resource.
     */
    override fun getActionLabel(): String = location

    override fun getHeader(): String = carouselHeader

    override fun isExpandable(): Boolean = true

    override fun createViewHolder(
        view: View,
        onItemInteracted: (ItemInteractionType) -> Unit
    ): HomeFeedGridItemHolder = HomeFeedAdsGridHolder(
        view = view,
        headerText = carouselHeader,
        onItemInteracted = onItemInteracted
    )

    override fun getGridItems(): List<AdEntry> {
        return currentGridItems
    }
}
