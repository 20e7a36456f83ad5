/*
 * Implements VelbeMexTracker by building a fresh AnalyticsBuilder for every call, setting a test
 * group, and sending either one page view or one event. No state is kept between calls.
 */
package com.ebay.app.velbemex.viewmodels

import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder

internal class VelbeMexAnalyticsTracker : VelbeMexTracker {
    /**
     * Sends a page view with the test group and ad only; unlike the event methods, it sets no
     * category, label or action.
     */
    override fun trackPageView(ad: AdDetails?) {
        AnalyticsBuilder()
            .setTestGroup("SellerVIPV2")
            .setAdDetails(ad)
            .trackPage("sVIP")
    }

    /**
     * The action string is used twice, as the action field and as the event name given to
     * trackEvent.
     */
    override fun trackAction(action: String, label: String?, ad: AdDetails?) {
        AnalyticsBuilder()
            .setTestGroup("SellerVIPV2")
            .setCategoryName("sVIP")
            .setAdDetails(ad)
            .setLabel(label)
            .setAction(action)
            .trackEvent(action)
    }

    override fun trackActionWithDimensions(
        action: String,
        label: String?,
        ad: AdDetails?,
        dimension: List<Pair<String, String>>
    ) {
        val builder = AnalyticsBuilder()
            .setTestGroup("SellerVIPV2")
            .setCategoryName("sVIP")
            .setAdDetails(ad)
            .setLabel(label)
            .setAction(action)

        // Each pair becomes one extra parameter; with an empty list the event matches what
        // trackAction sends.
        dimension.forEach { (key, value) -> builder.setParam(key, value) }

        builder.trackEvent(action)
    }

    /**
     * Uses its own test group and sets no category or ad details; the ad id is sent as the label.
     */
    override fun trackNotificationClicked(adId: String) {
        AnalyticsBuilder()
            .setAction("NotificationClicked")
            .setLabel(adId)
            .setNotificationType("ListingExpiryReminder")
            .setTestGroup("Notifications")
            .trackEvent("NotificationClicked")
    }
}
