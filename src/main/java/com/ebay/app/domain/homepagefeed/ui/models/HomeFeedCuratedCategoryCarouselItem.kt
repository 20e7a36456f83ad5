/*
 * Presents a CuratedCategories value as a home-feed carousel of type CURATED_CAROUSEL. The header
 * is the categories' title, and each popular category becomes one CarouselEntry in the same order.
 * createHolder passes that same title and the interaction callback to
 * HomeFeedCuratedCategoryCarouselItemHolder.
 */
package com.ebay.app.domain.homepagefeed.ui.models

import android.content.Context
import android.view.View
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedCarouselItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedCuratedCategoryCarouselItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.ItemInteractionType

class HomeFeedCuratedCategoryCarouselItem(
    private val context: Context,
    val curatedCategoriesList: CuratedCategories
) : HomeFeedCarousel() {

    private val logTag: String? = HomeFeedCuratedCategoryCarouselItem::class.simpleName

    override val itemType: HomeFeedItem.ItemType = HomeFeedItem.ItemType.CURATED_CAROUSEL
    override val actionLabel: String
        get() = ""

    override val header: String
        get() = curatedCategoriesList.title

    override fun createHolder(
        view: View,
        onItemInteracted: (ItemInteractionType) -> Unit
    ): HomeFeedCarouselItemHolder {
        return HomeFeedCuratedCategoryCarouselItemHolder(
            view,
            curatedCategoriesList.title,
            onItemInteracted
        )
    }

    /**
     * This is a getter, so each read maps popularCategories again and returns new CarouselEntry
     * objects rather than a stored list.
     */
    override val carouselEntries: List<CarouselEntry>
        get() = curatedCategoriesList.popularCategories.map {
            getCarouselItem(it)
        }

    /**
     * The category's description fills the entry's price slot, and its click and view handlers do
     * nothing.
     */
    private fun getCarouselItem(popularCategory: CuratedCategories.PopularCategory) = CarouselEntry(
        name = popularCategory.name,
        price = popularCategory.description,
        imagePath = popularCategory.imagePath,
        onClick = { },
        onViewed = { }
    )
}
