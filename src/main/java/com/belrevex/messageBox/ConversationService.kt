/*
 * Describes the contract between the message box and a conversation backend: it loads lists and
 * details, sends messages, and changes read, delivered, flagged and deleted state, all as RxJava
 * streams. Implementers must supply the single-item operations. The batch and paging methods have
 * defaults. Of these, deleteConversations is built on deleteConversation, and the others are
 * no-ops or placeholders.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.Conversation2
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDescriptor
import com.belrevex.messageBox.models.ConversationListItem
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface ConversationService {
    fun loadConversations(conversationListDescriptor: ConversationListDescriptor): Single<List<ConversationListItem>>
    fun loadConversationDetails(conversationDescriptor: ConversationDescriptor): Maybe<Conversation2>

    /**
     * The default emits no Boolean at all; the Maybe just completes, so callers must treat an
     * empty result as "unknown".
     */
    fun hasConversations(conversationIds: List<String>): Maybe<Boolean> = Completable.complete().toMaybe()

    fun deleteConversation(conversationId: String): Completable

    /**
     * Runs deleteConversation for every id and completes once all of them complete. An empty list
     * completes at once, and the first failing delete ends the whole Completable with that error.
     */
    fun deleteConversations(conversationIds: List<String>): Completable = Observable
        .fromIterable(conversationIds)
        .flatMapCompletable {
            deleteConversation(it).s()
        }

    /**
     * The default completes without touching any conversation, even when ids are given.
     */
    fun markConversationsAsRead(conversationIds: List<String>): Completable = Completable.complete()

    fun markConversationAsRead(conversationIds: String): Completable
    fun flagConversation(conversationId: String): Completable

    /**
     * pass true if this service support pagination to load more conversation
     */
    fun hasMoreConversations(): Boolean = false

    /**
     * Load next page of conversations
     */
    fun loadMoreConversations2(): Single<List<ConversationListItem>> {
        // This throws as soon as the method is called, not on subscription, so only call it when
        // hasMoreConversations returns true.
        throw NotImplementedError("loadMoreConversations() is not implemented!")
    }

    fun sendMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation2>
    fun markMessageAsRead(messageDescriptor: MessageDescriptor): Completable
    fun markAsDelivered(messageDescriptor: MessageDescriptor): Completable
}
