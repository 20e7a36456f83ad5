package com.ebay.app.syi.checkout.viewmodel

import androidx.lifecycle.ViewModel
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.velderex.analytics.AnalyticsBuilder
import app.checkout.CheckoutCartRepository
import app.syi.ui.TimerTracker

class OrderPaymentViewModel(private val offerBannerFlags: CheckoutCartRepository) : ViewModel() {
    var orderInfo: OrderInfo? = null
    var dataMap: HashMap<String, String>? = null
    /**
     * Stays false until it is set; nothing here resets it.
     */
    var isPaymentMade = false

    /**
     * The first value is the primary offer flag and the second the secondary one; both are read
     * again on every call.
     */
    fun getOfferBannerFlags(): Pair<Boolean, Boolean> {
        return offerBannerFlags.isPrimaryOfferEnabled() to offerBannerFlags.isSecondaryOfferEnabled()
    }

    /***
     * Sends the stopped bundles timer value, if there is one, as an analytics event
     * of the order payment form.
     */
    fun trackBundlesTimer() {
        TimerTracker.stopTimer("BundlesTimer")?.toLong()?.let {
            AnalyticsBuilder()
                .setPageName("OrderPaymentForm")
                .setAction("BundlesTimer")
                .setLabel(it.toString())
                .send()
        }
    }
}
