/*
 * Records chat-screen analytics for an ad conversation. It builds an AnalyticsBuilder that carries
 * shared ad and conversation context, then adds an action, label and test group for each user
 * action before firing a named event. Most public methods go through buildEvent directly, or
 * through trackEvent, which also defaults the action to the event name. Only
 * trackStartConversation starts a fresh builder and tracks a page instead. The class holds no
 * state, so calls can come in any order.
 */
package app.adtracking

import com.velderex.ads.AdDetails
import com.velderex.ads.AdPrice
import com.velderex.analytics.AnalyticsBuilder
import app.payments.ribbon.AdInfo2

class AdEventTracker {

    /**
     * Every event gets the category AdConversation, the default page name and a conversation_id
     * param. A null ad passes null ad details instead of failing. The chat group default only
     * applies when a caller omits the group, as the direct buildEvent callers here do.
     */
    private fun buildEvent(
        ad: AdInfo2?,
        channelId: String?,
        group: String? = "chat"
    ) = AnalyticsBuilder().apply {
        setAd(ad?.toAdDetails())
        setDefaultPageName()
        setCategoryName("AdConversation")
        setParam("conversation_id", channelId)
        setTestGroup(group)
    }

    /**
     * Passes its own group, which defaults to null, straight into buildEvent. Events sent through
     * here therefore get a null test group rather than chat unless a group is given. For example,
     * ClickPaySeller is sent with action ClickPaySeller, no label and group BuyerPayments.
     */
    private fun trackEvent(
        ad: AdInfo2?,
        channelId: String?,
        name: String,
        label: String? = null,
        action: String = name,
        group: String? = null
    ) {
        buildEvent(ad, channelId, group)
            .setAction(action)
            .setLabel(label)
            .trackEvent(name)
    }

    /**
     * Folds the ad's amount and price type into one AdPrice alongside the id and title.
     */
    private fun AdInfo2.toAdDetails() = AdDetails(
        id = id,
        price = AdPrice(amount, priceType),
        title = title
    )

    fun trackAddMessageReaction(ad: AdInfo2?, channelId: String?, type: String) {
        buildEvent(ad, channelId)
            .setLabel(type)
            .trackEvent("AddMessageReaction")
    }

    fun trackBlockUserChannel(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId)
            .setAction("BlockUserChannel")
            .trackEvent("BlockUserChannel")
    }

    fun trackR2SChatSuccess(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId)
            .trackEvent("R2SChatSuccess")
    }

    fun trackClickCancel(ad: AdInfo2?, channelId: String?, label: String?) {
        trackEvent(
            ad, channelId, "ClickCancel", label,
            group = "SellerPayments"
        )
    }

    fun trackClickConfirmCancel(ad: AdInfo2?, channelId: String?) {
        trackEvent(
            ad, channelId, "ClickConfirmCancel",
            group = "SellerPayments"
        )
    }

    fun trackClickEditOffer(ad: AdInfo2?, channelId: String?) {
        // The third positional argument is the group, so this ribbon click is filed under
        // BuyerMakeAnOffer instead of chat.
        buildEvent(ad, channelId, "BuyerMakeAnOffer")
            .setAction("ClickRibbon")
            .setLabel("EditOffer")
            .trackEvent("ClickRibbon")
    }

    fun trackClickGoBack(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId)
            .setAction("ClickButton")
            .setLabel("GoBack")
            .trackEvent("ClickButton")
    }

    fun trackClickGumtreePaySettings(ad: AdInfo2?, channelId: String?, label: String) {
        trackEvent(
            ad, channelId,
            name = "ClickGumtreePaySettings",
            label = label,
            group = "Kyc"
        )
    }

    fun trackClickLink(ad: AdInfo2?, channelId: String?, label: String) {
        buildEvent(ad, channelId)
            .setAction("ClickLink")
            .setLabel(label)
            .trackEvent("ClickLink")
    }

    fun trackClickMakeOffer(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId, group = "BuyerMakeAnOffer")
            .setAction("ClickButton")
            .setLabel("MakeOffer")
            .trackEvent("ClickButton")
    }

    /**
     * The group comes from the caller and may be null, and it reaches the builder unchanged.
     */
    fun trackClickOptIn(ad: AdInfo2?, channelId: String?, group: String?) {
        trackEvent(
            ad, channelId, "ClickOptIn",
            group = group
        )
    }

    fun trackClickPaySeller(ad: AdInfo2?, channelId: String?) {
        trackEvent(
            ad, channelId, "ClickPaySeller",
            group = "BuyerPayments"
        )
    }

    fun trackClickRequestPayment(ad: AdInfo2?, channelId: String?, group: String?) {
        trackEvent(
            ad, channelId, "ClickRequestPayment",
            group = group
        )
    }

    fun trackClickRespondToCounterOffer(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId, "BuyerMakeAnOffer")
            .setAction("ClickRibbon")
            .setLabel("RespondToCounterOffer")
            .trackEvent("ClickRibbon")
    }

    fun trackClickRespondToOffer(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId, "SellerMakeAnOffer")
            .setAction("ClickRibbon")
            .setLabel("RespondToOffer")
            .trackEvent("ClickRibbon")
    }

    fun trackDeleteChannel(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId)
            .setAction("DeleteChannel")
            .trackEvent("DeleteChannel")
    }

    /**
     * Uses a fresh builder without buildEvent, so this page view carries no ad, category or
     * conversation id, only the chat test group.
     */
    fun trackStartConversation() {
        AnalyticsBuilder()
            .setTestGroup("chat")
            .trackPage("AdConversation")
    }

    fun trackRemoveMessageReaction(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId)
            .trackEvent("RemoveMessageReaction")
    }

    fun trackUnblockUserChannel(ad: AdInfo2?, channelId: String?) {
        buildEvent(ad, channelId)
            .setAction("UnblockUserChannel")
            .trackEvent("BlockUserChannel")
    }

    fun trackVisitLink(ad: AdInfo2?, channelId: String?, label: String) {
        buildEvent(ad, channelId)
            .setAction("VisitLink")
            .setLabel(label)
            .trackEvent("VisitLink")
    }
}
