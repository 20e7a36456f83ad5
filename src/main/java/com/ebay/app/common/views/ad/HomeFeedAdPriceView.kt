package com.ebay.app.common.views.ad

import android.content.Context
import android.util.AttributeSet
import com.ebay.app.R
import ad.price.MediumAdPriceView

class HomeFeedAdPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AdPriceView2(context, attrs, defStyle) {

    init {
        orientation = VERTICAL
    }

    /**
     * A new presenter is built on each read, but the base class reads this only once, on first
     * bind.
     */
    override val basePresenter: AdPricePresenter
        get() = MediumAdPriceView(this)

    // Read by the base class constructor, so it must not depend on a backing field.
    override val layoutResource: Int
        get() {
            return R.layout.home_feed_gallery_ad_price_view
        }

    /**
     * Left empty so the price and currency symbols keep the colors set in this layout.
     */
    override fun setPriceAndCurrencySymbolTextColor(colorInt: Int) {
        // Ignored for this view.
    }
}
