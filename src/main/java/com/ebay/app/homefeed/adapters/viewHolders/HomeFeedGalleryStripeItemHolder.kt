/*
 * A gallery-style stripe holder: the parent stripe holder receives an AdStripeItemAdapter for the
 * entries and a gallery stripe presenter from this class.
 */
package com.ebay.app.homefeed.adapters.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.homefeed.adapters.AdStripeItemAdapter
import com.ebay.app.homefeed.adapters.viewHolders.presenters.HomeFeedGalleryStripeItemHolderPresenter
import com.ebay.app.homefeed.adapters.viewHolders.presenters.HomeFeedItemPresenter
import com.ebay.app.homefeed.models.HomeFeedStripe

class HomeFeedGalleryStripeItemHolder(itemView: View) : HomeFeedStripeItemHolder(itemView) {

    /**
     * Built on the first getPresenter call rather than in the constructor, with this holder passed
     * in; later calls return the same instance.
     */
    private val presenter: HomeFeedItemPresenter by lazy { HomeFeedGalleryStripeItemHolderPresenter(
        this
    )
    }

    override fun createAdapter(items: List<HomeFeedStripe.StripeEntry>): RecyclerView.Adapter<*> {
        return AdStripeItemAdapter(items)
    }

    override fun getPresenter(): HomeFeedItemPresenter = presenter
}
