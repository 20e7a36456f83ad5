/*
 * Supplies a `CuratedCarouselAdapter` for the carousel's entries by overriding `createAdapter` in
 * the base carousel holder. At construction it also sets up a 200 ms debounce on the item view.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters.viewholders

import viewextensions.debounce
import android.view.View
import com.ebay.app.domain.homepagefeed.ui.adapters.CuratedCarouselAdapter
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedCarousel

class HomeFeedCuratedCategoryCarouselItemHolder(
    itemView: View,
    header: String,
    onItemInteracted: (ItemInteractionType) -> Unit
) : HomeFeedCarouselItemHolder(itemView, header, onItemInteracted) {

    override fun createAdapter(items: List<HomeFeedCarousel.CarouselEntry>) =
        CuratedCarouselAdapter(items)

    init {
        setUpItemClickListener()
    }

    private fun setUpItemClickListener() {
        itemView.debounce(200L) {
        }
    }
}
