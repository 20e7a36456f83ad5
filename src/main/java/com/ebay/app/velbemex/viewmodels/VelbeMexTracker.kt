/*
 * Declares the four analytics calls that VelbeMexAnalyticsTracker sends through a new
 * AnalyticsBuilder each time.
 */
package com.ebay.app.velbemex.viewmodels

import com.velderex.ads.AdDetails

interface VelbeMexTracker {
    fun trackPageView(ad: AdDetails?)
    fun trackAction(action: String, label: String?, ad: AdDetails?)
    fun trackActionWithDimensions(action: String, label: String?, ad: AdDetails?, dimension: List<Pair<String, String>>)
    fun trackNotificationClicked(adId: String)
}
