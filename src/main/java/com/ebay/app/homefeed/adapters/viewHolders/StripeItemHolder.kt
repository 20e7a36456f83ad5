/*
 * Shows one stripe entry in the home feed, with a label and an image. bind hands the entry to
 * StripeItemPresenter, which sets the label and image back through the StripeView methods, and a
 * tap on the row asks the presenter to open it using the row's context.
 */
package com.ebay.app.homefeed.adapters.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ebay.app.common.utils.AppUtils
import com.ebay.app.homefeed.adapters.viewHolders.presenters.StripeItemPresenter
import com.ebay.app.homefeed.models.HomeFeedStripe
import com.ebay.gumtree.au.R
import glide.GlideApp

class StripeItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView), StripeItemPresenter.StripeView {

    private val labelView: TextView = itemView.findViewById(R.id.home_feed_recent_search_item_text)
    private val imageView: ImageView = itemView.findViewById(R.id.home_feed_recent_search_item_image)
    private val presenter by lazy { StripeItemPresenter(this) }

    init {
        itemView.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(view : View) {
        openRecentSearch()
    }

    override fun setLabel(label: String) {
        labelView.text = label
    }

    override fun loadImage(url: String?) {
        // With no network no request is made, so the view keeps whatever drawable it already held,
        // which can be a previous entry's image in a recycled row.
        if (AppUtils.isNetworkAvailable(itemView.context)) {
            GlideApp.with(itemView)
                .load(url)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .placeholder(R.drawable.ic_no_image_feed_recent_search)
                .into(imageView)
        }
    }

    fun bind(stripeItem: HomeFeedStripe.StripeEntry) {
        presenter.bind(stripeItem)
    }

    private fun openRecentSearch() {
        presenter.open(itemView.context)
    }
}
