/*
 * Supplies an AdPricePresenter built around this view as its SearchAdsResult; the JvmOverloads
 * constructor lets layout inflation pass only the context and attributes.
 */
package com.ebay.app.p2pPayments.views

import android.content.Context
import android.util.AttributeSet

import com.ebay.app.common.views.ad.AdPriceView
import com.ebay.app.common.views.ad.SearchAdsResult

import pricing.AdPricePresenter

class P2pInvoiceAdPriceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
): AdPriceView(context, attrs, defStyle) {
    override fun getBasePresenter(): SearchAdsResult {
        return AdPricePresenter(this)
    }
}
