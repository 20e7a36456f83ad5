/*
 * Adapts a client ConversationService to the ConversationRepository2 interface, adding a local
 * cache through a ConversationPersister. Most methods pass their arguments straight to the client
 * and return its reactive result unchanged. The loading methods run the client call on the io
 * scheduler and hand each successful result to the persister in a detached subscription. Only then
 * do they map the result into the repository's model types. When the client call fails,
 * loadConversations and loadConversationDetails resume with the persister's cached copy instead.
 */
package com.belrevex.messageBox.repositories

import com.belrevex.messageBox.ConversationService
import com.belrevex.messageBox.models.ConversationDetails
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationList2
import com.belrevex.messageBox.models.ConversationListDescriptor
import com.belrevex.messageBox.models.MessageDescriptor
import com.belrevex.messageBox.repositories.conversations.ConversationPersister
import com.belrevex.messageBox.repositories.conversations.RoomConversationPersister

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The persister defaults to a RoomConversationPersister, so callers only need to supply the client
 * service. Another persister can be passed in to replace that default.
 */
class InternalConversationServiceImpl(private val clientConversationService: ConversationService,
                                      private val conversationPersister: ConversationPersister = RoomConversationPersister())
    : ConversationRepository2 {


    override fun deleteConversation(conversationId: String): Completable {
        return clientConversationService.deleteConversation(conversationId)
    }

    override fun conversationsExist(conversationIds: List<String>): Maybe<Boolean> {
        return clientConversationService.hasConversations(conversationIds)
    }

    override fun markConversationsRead(conversationIds: List<String>): Completable {
        return clientConversationService.markConversationsAsRead(conversationIds)
    }

    override fun deleteConversations(conversationIds: List<String>): Completable {
        return clientConversationService.deleteConversations(conversationIds)
    }

    override fun archiveMessage(messageDescriptor: MessageDescriptor): Completable {
        return clientConversationService.archiveMessage(messageDescriptor)
    }

    override fun isConnected(): Boolean {
        return clientConversationService.hasMoreConversations()
    }

    override fun markConversationRead(conversationId: String): Completable {
        return clientConversationService.markConversationAsRead(conversationId)
    }

    /**
     * Any error from the client call reaches the subscriber, because this chain has no cache
     * fallback.
     */
    override fun loadMoreConversations(): Single<ConversationList2> {

        return clientConversationService.loadMoreConversations2()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess {
                    // Cache the loaded page in the background without waiting for it
                    conversationPersister.cacheConversations(it)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe()
                }
                .map { conversationsList -> ConversationList2.fromConversations(conversationsList) }
    }

    override fun deleteMessage(messageDescriptor: MessageDescriptor): Completable {
        return clientConversationService.deleteMessage(messageDescriptor)
    }

    /**
     * doOnSuccess runs before map, so the persister receives the raw client list rather than the
     * ConversationList2. The onErrorResumeNext sits at the end of the chain, so it catches
     * failures from the client call, the doOnSuccess block and the map. If the client errors, the
     * subscriber gets getCachedConversations() and never sees the error.
     */
    override fun loadConversations(conversationListDescriptor: ConversationListDescriptor): Single<ConversationList2> {

        return clientConversationService.loadConversations(conversationListDescriptor)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess {
                    // Stale cached conversations are cleaned up before the new page is cached.
                    conversationPersister.cleanUpNonExistingConversations(it)
                    conversationPersister.cacheConversations(it)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe()
                }
                .map { conversationsList -> ConversationList2.fromConversations(conversationsList) }
                // Fall back to the cached conversations when loading fails
                .onErrorResumeNext { _: Throwable -> conversationPersister.getCachedConversations() }
    }

    /**
     * A Maybe that completes empty skips doOnSuccess and map. It also triggers no fallback, so the
     * subscriber gets an empty result rather than the cached conversation.
     */
    override fun loadConversationDetails(conversationDescriptor: ConversationDescriptor): Maybe<ConversationDetails> {

        return clientConversationService.loadConversationDetails(conversationDescriptor)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnSuccess {
                    // Each fetched conversation is persisted as soon as it arrives, so a later
                    // failed load can still return it from the cache.
                    conversationPersister.persistConversation(it)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe()
                }
                .map { conversation ->
                    ConversationDetails.fromConversation(conversation)
                }
                // Fall back to the cached conversation when loading fails
                .onErrorResumeNext { _: Throwable -> conversationPersister.getCachedConversation(conversationDescriptor) }
    }
}
