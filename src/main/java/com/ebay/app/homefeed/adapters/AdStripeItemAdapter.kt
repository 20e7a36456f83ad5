/*
 * Supplies the items of a horizontal ad stripe to a RecyclerView, turning each stripe entry into
 * either an ad tile or a view more tile. An entry's isViewMore flag picks the view type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder binds only ad tiles.
 */
package com.ebay.app.homefeed.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.homefeed.adapters.viewHolders.AdStripeItemHolder
import com.ebay.app.homefeed.adapters.viewHolders.HomeFeedItemHolder
import com.ebay.app.homefeed.adapters.viewHolders.ViewMoreItemHolder
import com.ebay.app.homefeed.models.HomeFeedSingleAdItem
import com.ebay.app.homefeed.models.HomeFeedStripe
import com.ebay.gumtree.au.R

class AdStripeItemAdapter(
    private val items: List<HomeFeedStripe.StripeEntry>
) : RecyclerView.Adapter<HomeFeedItemHolder>() {
    override fun getItemCount(): Int = items.size
    /**
     * The enum ordinal is the view type, and onCreateViewHolder maps it back with
     * values()[viewType], so reordering StripeItemType keeps both sides in step.
     */
    override fun getItemViewType(position: Int): Int =
        items[position].run { if (isViewMore) StripeItemType.VIEW_MORE.ordinal else StripeItemType.ITEM.ordinal }

    override fun onBindViewHolder(holder: HomeFeedItemHolder, position: Int) {
        // View more holders get no binding here, and an ad entry whose ad is null is left unbound.
        if (holder is AdStripeItemHolder) {
            val ad: Ad? = items[position].ad
            if (ad != null) {
                holder.setClickHandler(items[position].clickHandler)
                // The stripe position travels with the ad, so the third entry binds with index 2.
                holder.bindItem(HomeFeedSingleAdItem(ad, position))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeFeedItemHolder {
        return when (StripeItemType.values()[viewType]) {
            StripeItemType.VIEW_MORE -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.home_feed_view_more_item, parent, false)
                ViewMoreItemHolder(view)
            }

            StripeItemType.ITEM -> {
                val view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.home_feed_gallery_single_ad, parent, false)
                AdStripeItemHolder(view)
            }

        }
    }

    private enum class StripeItemType{ITEM, VIEW_MORE}
}
