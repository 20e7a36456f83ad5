/*
 * Each public method sets an action name, a test group and a category, then passes them to
 * sendEvent. sendEvent builds one analytics event per call. The action string is also used as the
 * event name, so every event is tracked under its own action.
 */
package app.tracking

import com.velderex.analytics.AnalyticsBuilder

class AdConversationTracker {

    fun acceptOffer(adId: String?) {
        val action = "AcceptOffer"
        sendEvent(action, adId, "SellerMakeAnOffer", action, label = null, hasMsg = null, category = "AdConversation")
    }

    /**
     * category defaults to "AdConversation", but callers may pass null explicitly.
     */
    fun trackClickButton(adId: String?, group: String, label: String, category: String? = "AdConversation") {
        val action = "ClickButton"
        sendEvent(action, adId, group, action, label, hasMsg = null, category = category)
    }

    /**
     * Unlike the edit variant, the caller must supply the category here.
     */
    fun trackR2SBidSuccess(adId: String?, label: String, hasMsg: Boolean, category: String?) {
        val action = "R2SBidSuccess"
        sendEvent(action, adId, "BuyerMakeAnOffer", action, label, hasMsg, category)
    }

    fun trackR2SEditBidSuccess(adId: String?, label: String, hasMsg: Boolean) {
        val action = "R2SEditBidSuccess"
        sendEvent(action, adId, "BuyerMakeAnOffer", action, label, hasMsg, category = "AdConversation")
    }

    fun requestCounterOffer(adId: String?) {
        val action = "RequestCounterOffer"
        sendEvent(action, adId, group = "SellerMakeAnOffer", action, label = null, hasMsg = null, category = "AdConversation")
    }

    fun submitCounterOffer(adId: String?, label: String?, hasMsg: Boolean) {
        val action = "SubmitCounterOffer"
        sendEvent(action, adId, group = "SellerMakeAnOffer", action, label, hasMsg, category = "AdConversation")
    }

    fun toggleWidget(adId: String?, group: String, label: String, category: String? = "AdConversation") {
        val action = "ToggleWidget"
        sendEvent(action, adId, group, action, label, hasMsg = null, category = category)
    }

    /**
     * A new AnalyticsBuilder is created for every event. hasMsg is sent as "1" for true and "0"
     * for false, and null is passed to setParam unchanged.
     */
    private fun sendEvent(event: String,
                          adId: String?,
                          group: String,
                          action: String,
                          label: String?,
                          hasMsg: Boolean?,
                          category: String?) {
        AnalyticsBuilder()
                .setAction(action)
                .setLabel(label)
                .setAdId(adId)
                .setTestGroup(group)
                .setCategoryName(category)
                .setParam("has_msg", hasMsg?.let { b -> if (b) "1" else "0" })
                .trackEvent(event)
    }
}
