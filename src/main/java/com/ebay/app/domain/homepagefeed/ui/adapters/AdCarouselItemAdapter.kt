/*
 * Adapts a fixed list of loaded carousel entries to single-ad view holders. Every position reports
 * the one view type, and onCreateViewHolder inflates a card sized by CarouselItemLayout.
 * onBindViewHolder hands each entry's click action to the holder, along with its item paired with
 * its position.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedSingleAdItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedViewHolder
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedCarouselItem
import com.ebay.app.domain.homepagefeed.ui.models.IndexedHomeFeedItem
import com.ebay.app.domain.homepagefeed.utils.CarouselItemLayout

/**
 * used for showing the single ad items of a home feed carousel
 */
class AdCarouselItemAdapter(
    private val items: List<HomeFeedCarouselItem.Loaded>
): RecyclerView.Adapter<HomeFeedViewHolder>() {

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int): Int {
        // Only one type exists, so every position maps to ITEM's ordinal, 0.
        return when(StripeItemType.ITEM) {
            StripeItemType.ITEM -> StripeItemType.ITEM.ordinal
        }
    }

    override fun onBindViewHolder(holder: HomeFeedViewHolder, position: Int) {
        when(holder) {
            is HomeFeedSingleAdItemHolder -> {

                val item = items[position].item

                // An entry with a null item is neither bound nor given a click action.
                item?.let {
                    holder.setClickAction(items[position].action)
                    holder.bind(IndexedHomeFeedItem(it, position))
                }
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFeedViewHolder {

        // The view type is the ordinal produced by getItemViewType, so indexing values() recovers
        // the enum constant.
        return when (StripeItemType.values()[viewType]) {
            StripeItemType.ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.home_feed_gallery_single_ad_carousel, parent, false)

                // Replaces the inflated layout params with the carousel card size computed for
                // this context.
                view.layoutParams = CarouselItemLayout.getLayoutParams(view.context)
                HomeFeedSingleAdItemHolder(view)
            }
        }
    }

    private enum class StripeItemType {
        ITEM
    }
}
