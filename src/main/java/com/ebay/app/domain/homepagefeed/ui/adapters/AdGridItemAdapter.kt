/*
 * Shows a fixed list of ad entries in a RecyclerView as single-ad carousel cards. Every position
 * reports the same view type, so onCreateViewHolder always inflates one layout and applies grid
 * spacing to it. onBindViewHolder fills the header and the ad only for entries that carry an ad
 * item.
 */
package com.ebay.app.domain.homepagefeed.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.domain.homepagefeed.R
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.BaseGridItemHolder
import com.ebay.app.domain.homepagefeed.ui.adapters.viewholders.HomeFeedSingleAdItemHolder
import com.ebay.app.domain.homepagefeed.ui.models.AdItemBinding
import com.ebay.app.domain.homepagefeed.ui.models.HomeFeedGridItem
import com.ebay.app.domain.homepagefeed.utils.GridSpacingUtils

class AdGridItemAdapter(private val items: List<HomeFeedGridItem.AdEntry>) :
    RecyclerView.Adapter<BaseGridItemHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseGridItemHolder, position: Int) {
        when (holder) {
            is HomeFeedSingleAdItemHolder -> {
                // An entry whose adItem is null binds nothing, and the holder is left showing
                // whatever it held before.
                items[position].adItem?.let {
                    holder.setAdHeader(items[position].title)
                    holder.bind(AdItemBinding(adItem = it, position = position))
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // There is one type for every position, so a single kind of view is created and recycled
        // across the list.
        return StripeItemType.ITEM.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseGridItemHolder {
        // viewType is the ordinal returned by getItemViewType, so it indexes values() directly;
        // ordinal 0 maps to ITEM.
        return when (StripeItemType.values()[viewType]) {
            StripeItemType.ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.home_feed_gallery_single_ad_carousel,
                    parent,
                    false
                )
                // These params replace the ones inflate derived from parent, so each card's size
                // comes from GridSpacingUtils.
                view.layoutParams = GridSpacingUtils.getLayoutParams(view.context)
                HomeFeedSingleAdItemHolder(view)
            }
        }
    }

    private enum class StripeItemType {
        ITEM
    }
}
