package com.ebay.app.messageBoxSdk.reactiveWrappers

import com.ebay.app.common.utils.AppInstance
import com.ebay.app.messageBox.models.Conversation
import com.ebay.app.messageBox.models.ConversationList
import com.belrevex.messageBox.models.ConversationAd
import com.belrevex.messageBox.models.MessageDescriptor
import conversations.ConversationRepository
import conversations.ConversationRepository2
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class RxConversationRepository @JvmOverloads constructor(
    private val conversationRepository: ConversationRepository2 = ConversationRepository.getInstance()
) {

    private fun fetchLocalConversation(conversationId: String): Maybe<Conversation> {
        val conversation = conversationRepository.getLocalConversation(conversationId)
        return if (conversation != null) {
            Maybe.just(conversation)
        } else {
            Maybe.empty()
        }
    }

    fun markConversationRead(conversationId: String): Completable {
        return MarkConversationRead(conversationId)
    }

    fun getConversationForAd(ad : ConversationAd): Maybe<Conversation> {
        val conversation = conversationRepository.getConversationForAd(ad.adId, ad.user.userId)
        return if (conversation == null)
            Maybe.empty() else Maybe.just(conversation)
    }

    /**
     * Loads the conversation specified by the given id from the local repository. If no
     * conversation is found locally, or it has no messages loaded and was not created locally,
     * its details are requested.
     *
     * @param conversationId A string representing the id of the conversation to be loaded.
     * @return A single containing the requested conversation.
     */
    fun loadConversationDetails(conversationId: String): Single<Conversation> {
        // The local copy is tried first. Single.defer means the grouped request is only looked up
        // if the local lookup comes back empty. firstOrError fails the Single if the grouped
        // stream completes with no item.
        return fetchLocalConversation(conversationId)
            .switchIfEmpty(Single.defer { inFlightDetailsRequestGrouper[conversationId].firstOrError() })
            .flatMap { conversation ->
                // Conversations with messages or created locally are returned as they are.
                if (conversation.haveMessagesPopulated() || conversation.isLocallyCreated) {
                    Single.just(conversation)
                } else {
                    inFlightDetailsRequestGrouper[conversation.conversationId].firstOrError()
                }
            }
    }

    /**
     * Get a List of all conversations.
     *
     * @param forceReload Whether to force a reload of the conversation list
     * @return A single emitting the conversation list
     */
    fun loadConversationList(forceReload: Boolean): Single<ConversationList> {
        return AdBuilder(forceReload)
    }


    fun sendMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation> {
        return when {
            // The conversation id wins when both ids are set; the "pending_conversation"
            // placeholder counts as no id and falls through to the ad path.
            !messageDescriptor.conversationId.isBlank() && messageDescriptor.conversationId != "pending_conversation" -> {
                SendMessageMaybe(messageDescriptor)
            }
            !messageDescriptor.adId.isBlank() -> {
                // The ad is fetched first so the message can be sent against it.
                RxAdDetailsRetriever().retrieve(messageDescriptor.adId).flatMapMaybe { ad -> SendMessageForAd(messageDescriptor, ad) }
            }
            else -> {
                // The failure is emitted to the subscriber, not thrown.
                Maybe.error(IllegalArgumentException("You must provide a valid conversationId or adId to send a message!"))
            }
        }
    }

    fun delayedActionForConversation(conversationId: String): Completable {
        // Completion is delayed 300 ms only in test mode; otherwise the delay is zero.
        val delay: Long = if (AppInstance.getInstance().isTestMode) 300 else 0
        return ConversationAction(conversationId).delay(delay, TimeUnit.MILLISECONDS)
    }

    companion object {
        /**
         * A single grouper in the companion, keyed by conversation id and shared by every
         * instance.
         */
        val inFlightDetailsRequestGrouper: RequestGrouper<String, Conversation> =
            RequestGrouper { conversationId -> ActionModeProvider(conversationId).toObservable() }
    }
}
