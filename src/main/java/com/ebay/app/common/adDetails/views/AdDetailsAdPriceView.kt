/*
 * Shows an ad's price. The price arrives through sticky AdPriceChangedEvent posts on the default
 * EventBus, and AdPricePresenter serves as the base presenter.
 */
package com.ebay.app.common.adDetails.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.ebay.app.common.adDetails.views.presenters.AdPricePresenter
import com.ebay.app.common.views.ad.AdPriceBaseView
import com.ebay.app.common.views.ad.BasePresenter
import events.AdPriceChangedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A single view for displaying price information.
 */
open class AdDetailsAdPriceView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyle: Int = 0)
    : AdPriceBaseView(context, attrs, defStyle) {

    init {
        orientation = HORIZONTAL
        // The view starts out GONE. Nothing in this class changes that.
        visibility = View.GONE
    }

    override fun getBasePresenter(): BasePresenter = AdPricePresenter(this)

    /**
     * Because the subscription is sticky, registering delivers the last posted price straight
     * away, even if it was posted before the view became visible.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: AdPriceChangedEvent) {
        showPrice(event.price)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        val eventBus = EventBus.getDefault()
        if (visibility == View.VISIBLE) {
            // The guard is needed because EventBus throws when the same subscriber registers
            // twice.
            if (!eventBus.isRegistered(this)) {
                eventBus.register(this)
            }
        } else {
            eventBus.unregister(this)
        }
    }
}
