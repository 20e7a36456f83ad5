/*
 * Assembles a ConversationService from function properties, one per abstract member. Each property
 * has a private setter and a placeholder default that completes, returns an empty list or returns
 * an empty conversation. build() returns an object whose overrides forward to these properties at
 * call time. Interface members with defaults are not overridden here, so they keep the interface
 * behavior.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.Conversation2
import com.belrevex.messageBox.models.ConversationBuilder
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDescriptor
import com.belrevex.messageBox.models.ConversationListItem
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

class ConversationServiceBuilder {
    var loadConversations: (conversationListDescriptor: ConversationListDescriptor) -> Single<List<ConversationListItem>> =
        { Single.just(emptyList()) }
        private set
    var loadConversationDetails: (conversationDescriptor: ConversationDescriptor) -> Maybe<Conversation2> =
        { Maybe.just(ConversationBuilder().build()) }
        private set
    /**
     * These defaults, like deleteConversation below, succeed immediately whatever id or descriptor
     * is passed.
     */
    var flagConversation: (conversationId: String) -> Completable = { Completable.complete() }
        private set
    var markMessageAsRead: (messageDescriptor: MessageDescriptor) -> Completable = { Completable.complete() }
        private set
    var markConversationAsRead: (conversationId: String) -> Completable = { Completable.complete() }
        private set
    var markAsDelivered: (messageDescriptor: MessageDescriptor) -> Completable = { Completable.complete() }
        private set
    var deleteConversation: (conversationId: String) -> Completable =
        { Completable.complete() }
        private set
    var sendMessage: (messageDescriptor: MessageDescriptor) -> Maybe<Conversation2> =
        { Maybe.empty() }
        private set

    /**
     * Only the abstract members are overridden. As a result, deleteConversations still loops
     * through the deleteConversation override, hasMoreConversations stays false, and
     * loadMoreConversations2 still throws.
     */
    fun build() = object : ConversationService {
        override fun deleteConversation(conversationId: String): Completable {
            return this@ConversationServiceBuilder.deleteConversation(conversationId)
        }

        override fun markMessageAsRead(messageDescriptor: MessageDescriptor): Completable {
            return this@ConversationServiceBuilder.markMessageAsRead(messageDescriptor)
        }

        override fun flagConversation(conversationId: String): Completable {
            return this@ConversationServiceBuilder.flagConversation(conversationId)
        }

        override fun loadConversations(conversationListDescriptor: ConversationListDescriptor): Single<List<ConversationListItem>> {
            return this@ConversationServiceBuilder.loadConversations(conversationListDescriptor)
        }

        override fun markAsDelivered(messageDescriptor: MessageDescriptor): Completable {
            return this@ConversationServiceBuilder.markAsDelivered(messageDescriptor)
        }

        override fun markConversationAsRead(conversationId: String): Completable {
            return this@ConversationServiceBuilder.markConversationAsRead(conversationId)
        }

        override fun loadConversationDetails(conversationDescriptor: ConversationDescriptor): Maybe<Conversation2> {
            return this@ConversationServiceBuilder.loadConversationDetails(conversationDescriptor)
        }

        override fun sendMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation2> {
            return this@ConversationServiceBuilder.sendMessage(messageDescriptor)
        }
    }
}
