/*
 * Binds a classified ad into a search-result card. Both image fallbacks use the same rectangular
 * no-image drawable, and the presenter is created lazily.
 */
package app.adcard

import android.view.View
import com.ebay.app.R
import com.ebay.app.common.adapters.AdListRecyclerViewAdapter
import com.ebay.app.common.adapters.BaseRecyclerViewAdapter

internal class ClassifiedAdHolder(adView: View, adapter: AdListRecyclerViewAdapter, itemInteractionListener: BaseRecyclerViewAdapter.ItemClickListener) : SearchAdViewHolder<AdListRecyclerViewAdapter>(adView, adapter, itemInteractionListener) {
    override fun getNoImageDrawableRes(): Int {
        return R.drawable.ic_no_image_srp_rectangle
    }

    override fun getDefaultPlaceholderRes(): Int = R.drawable.ic_no_image_srp_rectangle

    private var presenter2: ClassifiedAdPresenter? = null
    /**
     * The first call creates one ClassifiedAdPresenter for this holder, and later calls return
     * that same instance.
     */
    override fun getPresenter(): AdCardPresenter<*> {
        if (presenter2 == null) {
            presenter2 = ClassifiedAdPresenter(this)
        }
        return presenter2!!
    }
}
