/*
 * A recent-search stripe holder: the parent stripe holder shows the entries through a
 * StripeAdapter and uses RecentSearchStripePresenter as its presenter.
 */
package com.ebay.app.homefeed.adapters.viewHolders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ebay.app.homefeed.adapters.StripeAdapter
import com.ebay.app.homefeed.adapters.viewHolders.presenters.HomeFeedItemPresenter
import com.ebay.app.homefeed.adapters.viewHolders.presenters.RecentSearchStripePresenter
import com.ebay.app.homefeed.models.HomeFeedStripe

class HomeFeedRecentSearchStripeItemHolder(itemView: View) : HomeFeedStripeItemHolder(itemView) {
    /**
     * Built on the first getPresenter call with this holder passed in, then the same instance is
     * returned on every later call.
     */
    private val presenter: HomeFeedItemPresenter by lazy {
        RecentSearchStripePresenter(this)
    }

    override fun createAdapter(items: List<HomeFeedStripe.StripeEntry>): RecyclerView.Adapter<*> {
        return StripeAdapter(items)
    }

    override fun getPresenter(): HomeFeedItemPresenter = presenter
}
