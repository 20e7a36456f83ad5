/*
 * Forwards message-box analytics callbacks as app analytics, adding the conversation's ad and the
 * other participant's profile to each screen view or event. Both callbacks fetch the ad, then the
 * profile, pair them, and send them through AnalyticsBuilder. Before that generic send,
 * ChatAnalyticsCreator gets chat-specific calls for the "AdConversation" screen and the
 * "MessageSendSuccess" action. Results and errors are both dropped by the subscriptions, so a
 * failed ad fetch sends nothing.
 */
package com.ebay.app.messageBoxSdk.sdkimplementation

import com.ebay.app.common.config.DefaultAppConfig
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxAdDetailsRetriever
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxUserProfileRepository
import com.ebay.app.userAccount.models.UserProfile
import com.belrevex.messageBox.analytics.AnalyticsReceiver
import com.belrevex.messageBox.models.Conversation2
import com.belrevex.messageBox.models.Message
import com.velderex.analytics.AnalyticsBuilder
import analyticsextensions.withAd
import analyticsextensions.withConversation
import analyticsextensions.withProfile
import chatanalytics.ChatAnalyticsCreator

class GlobalMessageBoxAnalyticsReceiver(
    chatAnalyticsCreator: ChatAnalyticsCreator = ChatAnalyticsCreator(),
    appConfig: DefaultAppConfig = DefaultAppConfig.getInstance()
) : AnalyticsReceiver {
    private val analyticsCreator = chatAnalyticsCreator
    private val appConfig: DefaultAppConfig = appConfig
    override fun screenView(screenName: String, conversation: Conversation2) {
        // An empty conversation has no ad to look up
        if (conversation == Conversation2.empty()) {
            AnalyticsBuilder().sendScreenView(screenName)
            return
        }
        // The profile fetch runs only after the ad arrives, and a failed profile fetch becomes an
        // empty UserProfile, so only an ad failure stops the send.
        RxAdDetailsRetriever().fetchAd(conversation.adInfo().adId())
            .flatMap { ad ->
                RxUserProfileRepository().fetchProfile(conversation.participant().userId())
                    .onErrorReturn { UserProfile() }
                    .map { it -> Pair(ad, it) }
            }
            .doOnEvent { pair, _ ->
                if (pair == null) return@doOnEvent
                val ad: Ad? = pair.first
                val profile: UserProfile? = pair.second

                // Chat tracking runs before the generic screen view is sent.
                trackAdConversation(screenName, ad!!, conversation)

                AnalyticsBuilder()
                    .withAd(ad)
                    .withConversation(conversation)
                    .withProfile(profile)
                    .sendScreenView(screenName)
            }
            .subscribe({ }, { })
    }

    private fun trackAdConversation(screenName: String, ad: Ad, conversation: Conversation2) {
        if (screenName == "AdConversation") {
            // Only entries of type Message count, so other items in the list never make the
            // conversation count as having messages.
            val messages = conversation
                .messages()
                .filterIsInstance<Message>()
            if (messages.isEmpty()) {
                analyticsCreator.trackAdOnly(ad)
            } else {
                analyticsCreator.trackAdWithMessages(ad, conversation.conversationId())
            }
        }
    }

    private fun trackMessageSent(action: String, ad: Ad, conversation: Conversation2) {
        if (action == "MessageSendSuccess") {
            val messages = conversation
                .messages()
                .filterIsInstance<Message>()
            // A size of exactly one means the message just sent is the first one: one Message
            // triggers first-message tracking, while three Messages trigger nothing.
            if (messages.size == 1) {
                analyticsCreator.trackFirstMessageSent(ad, conversation.conversationId())
            }
        }
    }

    /**
     * Unlike screenView, an empty conversation is not short-circuited here, and the label is
     * attached to the event.
     */
    override fun event(action: String, label: String, conversation: Conversation2) {
        RxAdDetailsRetriever().fetchAd(conversation.adInfo().adId())
            .flatMap { ad ->
                RxUserProfileRepository().fetchProfile(conversation.participant().userId())
                    .onErrorReturn { UserProfile() }
                    .map { it -> Pair(ad, it) }
            }
            .doOnEvent { pair, _ ->
                if (pair == null) return@doOnEvent
                val ad: Ad? = pair.first
                val profile: UserProfile? = pair.second

                trackMessageSent(action, ad!!, conversation)

                AnalyticsBuilder()
                    .withAd(ad)
                    .label(label)
                    .withConversation(conversation)
                    .withProfile(profile)
                    .sendEvent(action)
            }
            .subscribe({ }, { })
    }
}
