/*
 * Sends one analytics event when the payout account setup is clicked, using a private helper that
 * fills an AnalyticsBuilder and then tracks it.
 */
package app.landanor.payout

import com.velderex.analytics.AnalyticsBuilder

class PayoutAccountAnalytics {
    private fun trackEvent(eventTag: String, action: String, label: String?, category: String, group: String) {
        val analyticsEvent = AnalyticsBuilder()
            .setAction(action)
            .setLabel(label)
            .setCategoryName(category)
            .setTestGroup(group)
        analyticsEvent.trackEvent(eventTag)
    }

    fun trackPayoutAccountSetupClick() {
        // The event tag and the action share one value, and the label is left null.
        trackEvent("ClickPayoutAccountSetup", "ClickPayoutAccountSetup", null, "Settings", "Kyc")
    }
}
