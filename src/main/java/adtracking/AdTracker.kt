/*
 * Sends ad analytics events and page views through a builder-based analytics client. Each named
 * click helper passes a fixed event name to trackEvent, which creates a new AnalyticsBuilder on
 * every call, sets action, label, test group, category and ad id, and then fires the event.
 * trackPage works the same way but sets only the group and the ad id. No state is kept between
 * calls.
 */
package adtracking

import com.velderex.analytics.AnalyticsBuilder

class AdTracker {
    
    // Standard event types
    fun trackClick(
        label: String,
        group: String,
        category: String = "AdConversation",
        adId: String? = null
    ) {
        trackEvent("ClickButton", label = label, group = group, category = category, adId = adId)
    }
    
    fun trackConfirm(
        label: String? = null,
        group: String? = null,
        adId: String? = null
    ) {
        // No category is passed here, so trackEvent's default of "AdConversation" applies. Its
        // action defaults to "ClickConfirm".
        trackEvent("ClickConfirm", label = label, group = group, adId = adId)
    }
    
    fun trackContinue(
        label: String,
        group: String,
        category: String = "AdConversation",
        adId: String? = null
    ) {
        trackEvent("ClickContinue", label = label, group = group, category = category, adId = adId)
    }
    
    fun trackContinueToPay(
        group: String?,
        adId: String?
    ) {
        trackEvent("ClickContinueToPay", group = group, adId = adId)
    }
    
    fun trackLearnMore(
        label: String?,
        group: String?,
        adId: String?
    ) {
        trackEvent("ClickLearnMore", label = label, group = group, adId = adId)
    }
    
    // Generic tracking method
    fun trackEvent(
        name: String,
        action: String? = name,
        label: String? = null,
        group: String? = null,
        category: String? = "AdConversation",
        adId: String? = null
    ) {
        // The action defaults to the event name, so trackEvent("ClickButton") sends the action
        // "ClickButton". An explicit null for action or category overrides that default.
        AnalyticsBuilder()
            .setAction(action)
            .setLabel(label)
            .setTestGroup(group)
            .setCategoryName(category)
            .setAdId(adId)
            .trackEvent(name)
    }
    
    // Page view tracking
    fun trackPage(
        pageName: String,
        group: String? = null,
        adId: String? = null
    ) {
        // Page views set no action, label or category, unlike trackEvent.
        AnalyticsBuilder()
            .setTestGroup(group)
            .setAdId(adId)
            .trackPage(pageName)
    }
}
