package com.ebay.app.syi.checkout.viewmodel

import androidx.lifecycle.ViewModel
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.velderex.analytics.AnalyticsBuilder
import flags.OfferBannerFlags
import app.syi.ui.TimerTracker

class OrderPaymentViewModel(private val offerBannerFlags: OfferBannerFlags) : ViewModel() {
    private var orderInfo: OrderInfo? = null
    private var dataMap: HashMap<String, String>? = null
    /**
     * Stays false until setPaymentMade is called; nothing here resets it.
     */
    private var isPaymentMade = false

    fun setDataMap(orderDetails: HashMap<String, String>?) {
        dataMap = orderDetails
    }

    fun setPaymentMade(paymentMade: Boolean) {
        isPaymentMade = paymentMade
    }

    /**
     * Inside the lambda `orderInfo` is the parameter, so this stores the argument, null included.
     */
    fun setOrderInfo(orderInfo: OrderInfo?) {
        orderInfo.also { this.orderInfo = it }
    }

    fun isPaymentMade(): Boolean = isPaymentMade
    fun getOrderInfo(): OrderInfo? = orderInfo
    fun getDataMap(): java.util.HashMap<String, String>? = dataMap

    /**
     * The first value is the enabled flag and the second the expanded flag; both are read again on
     * every call.
     */
    fun getBannerFlags(): Pair<Boolean, Boolean> {
        return offerBannerFlags.isOfferBannerEnabled() to offerBannerFlags.isOfferBannerExpanded()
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
