/*
 * Deletes conversations that are in a cache the caller supplies. It takes them out of that cache
 * first, then asks the conversation service to delete them, either in one batch call or one call
 * per conversation, as the config chooses. A success marks the conversation read and is reported
 * to analytics. A failure puts the conversation back into the cache and is reported, and the
 * returned Completable still completes. Callers build the use case with create, which passes the
 * cache functions; the other dependencies default to MessageBox components.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.MessageBox
import com.belrevex.messageBox.MessageBoxConfig
import com.belrevex.messageBox.analytics.AnalyticsReceiver
import com.belrevex.messageBox.extensions.applyTimeoutIf
import com.belrevex.messageBox.extensions.concatMapCompletableEagerDelayError
import com.belrevex.messageBox.extensions.ioToMainCompletable
import com.belrevex.messageBox.extensions.mapNotNull
import com.belrevex.messageBox.models.Conversation2
import com.belrevex.messageBox.repositories.mark.MarkRepository
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * The default arguments call MessageBox.getInstance() when the object is built, so MessageBox must
 * already be set up by then.
 */
internal class DeleteConversationsUseCase(

    private val messageBoxConfig: MessageBoxConfig =
        MessageBox.getInstance().messageBoxComponent.messageBoxConfig(),

    private val internalConversationService: ConversationRepository2 =
        InternalConversationServiceImpl(MessageBox.getInstance().messageBoxComponent.conversationService()),

    private val analyticsReceiver: AnalyticsReceiver =
        MessageBox.getInstance().messageBoxComponent.analyticsReceiver(),

    private val markRepository: MarkRepository = MarkRepository.getInstance(),

    private val conversationRepositoryConfig: ConversationRepositoryConfig = ConversationRepositoryConfig(),

    private val getConversationFromCache: (String) -> Conversation2?,

    private val addConversationToCache: (Conversation2) -> Unit,

    private val removeConversationFromCache: (Conversation2) -> Unit

) {

    companion object {
        fun create(
                getConversationFromCache: (String) -> Conversation2?,
                addConversationToCache: (Conversation2) -> Unit,
                removeConversationFromCache: (Conversation2) -> Unit
        ) = DeleteConversationsUseCase(
                getConversationFromCache = getConversationFromCache,
                addConversationToCache = addConversationToCache,
                removeConversationFromCache = removeConversationFromCache
        )
    }

    /**
     * Undoes a removal by putting each conversation back through the caller's add function.
     */
    private fun addAllToCache(conversations: List<Conversation2>) {
        conversations.forEach { addConversationToCache(it) }
    }

    private fun deleteConversationsBatch(
            conversations: List<Conversation2>,
            eventLabel: String
    ): Completable =
        internalConversationService
            .deleteConversations(
                    conversationIds = conversations.map { it.id() }
            )
            .ioToMainCompletable()
            .doOnSubscribe {
                // Attempt events are sent when the request is subscribed to, one per conversation,
                // before any result comes back.
                conversations.forEach {
                    analyticsReceiver.trackConversation("ConversationDeleteAttempt", eventLabel, it)
                }
            }
            .doOnComplete {
                // The mark-as-read call is subscribed to here, but its result is not awaited or
                // checked.
                markRepository.markAsRead(conversations.map { it.id() }).subscribe()
                conversations.forEach {
                    analyticsReceiver.trackConversation("MessageDeleteSuccess", eventLabel, it)
                }
                analyticsReceiver.trackEvent("ConversationsDeleteSuccess", eventLabel)
            }
            .onErrorComplete {
                // A batch call either succeeds or fails as a whole, so on any error every
                // conversation in it goes back into the cache. Returning true turns the error into
                // completion.
                addAllToCache(conversations)
                analyticsReceiver.trackEvent("ConversationsDeleteFail", eventLabel)
                true
            }

    private fun deleteConversationsOneByOne(
            conversations: List<Conversation2>,
            eventLabel: String
    ): Completable =
        Observable
            .fromIterable(conversations)
            .concatMapCompletableEagerDelayError(shouldContinueWhenError = true) { conversation ->
                internalConversationService
                    .deleteConversation(conversation.id())
                    .ioToMainCompletable()
                    .doOnSubscribe {
                        // Unlike the batch path, attempt and success events are sent for each
                        // conversation's own call.
                        analyticsReceiver.trackConversation("ConversationDeleteAttempt", eventLabel, conversation)
                    }
                    .doOnComplete {
                        // Only a conversation whose own delete succeeded is marked read.
                        markRepository.markAsRead(listOf(conversation.id())).subscribe()
                        analyticsReceiver.trackConversation("MessageDeleteSuccess", eventLabel, conversation)
                    }
                    .doOnError { addConversationToCache(conversation) }
            }
            .doOnComplete {
                analyticsReceiver.trackEvent("ConversationsDeleteSuccess", eventLabel)
            }
            .onErrorComplete {
                // This tracks one fail event for the whole run, and then the error is turned into
                // completion.
                analyticsReceiver.trackEvent("ConversationsDeleteFail", eventLabel)
                true
            }

    fun execute(
            conversationIdsList: List<String>,
            useTimeout: Boolean,
            isSwipe: Boolean
    ): Completable {

        // Holds the conversations removed so far, so that disposing before the list is emitted
        // puts them back into the cache.
        val removedConversations = arrayListOf<Conversation2>()
        val eventLabel = if (isSwipe) "swipe" else "menu"

        // IDs with no cached conversation are dropped. For example, if the IDs are a and b and
        // only a is cached, only a is removed and deleted.
        return Observable
            .fromIterable(conversationIdsList)
            .mapNotNull { getConversationFromCache(it) }
            .doOnNext {
                removeConversationFromCache.invoke(it)
                removedConversations.add(it)
            }
            .toList()
            .applyTimeoutIf(useTimeout) {
                // The timeout, in seconds from the config, covers only building the list, not the
                // delete calls.
                it.timeout(conversationRepositoryConfig.timeout, TimeUnit.SECONDS)
            }
            .flatMapCompletable {
                // The list is cleared here because from this point the delete paths handle putting
                // conversations back. A later dispose then puts nothing back.
                removedConversations.clear()
                when (messageBoxConfig.useBatchDelete()) {
                    true -> deleteConversationsBatch(it, eventLabel)
                    false -> deleteConversationsOneByOne(it, eventLabel)
                }
            }
            .doOnDispose { addAllToCache(removedConversations) }

    }
}
