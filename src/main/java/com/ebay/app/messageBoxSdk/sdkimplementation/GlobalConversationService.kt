/*
 * Implements the message box ConversationService on top of RxConversationRepository. Each call
 * creates its own repository instance and maps results into Conversation2 or list items through
 * extension functions. Some operations complete immediately without work, and others fall through
 * to the interface's default implementations.
 */
package com.ebay.app.messageBoxSdk.sdkimplementation

import com.ebay.app.messageBoxSdk.extensions.toConversation2
import com.ebay.app.messageBoxSdk.extensions.toSortableConversations
import com.ebay.app.messageBoxSdk.reactiveWrappers.RxConversationRepository
import com.belrevex.messageBox.ConversationService
import com.belrevex.messageBox.models.Conversation2
import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.ConversationListDescriptor
import com.belrevex.messageBox.models.ConversationListItem
import com.belrevex.messageBox.models.MessageDescriptor
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

internal class GlobalConversationService: ConversationService {
    /**
     * Returns the repository's markConversationRead completable for the given id.
     */
    override fun deleteConversation(conversationId: String): Completable {
        return RxConversationRepository().markConversationRead(conversationId)
    }

    /**
     * Uses the interface's default behaviour rather than the repository.
     */
    override fun deleteConversations(conversationIds: List<String>): Completable {
        return super.deleteConversations(conversationIds)
    }

    /**
     * Completes immediately without contacting any repository.
     */
    override fun deleteMessage(messageDescriptor: MessageDescriptor): Completable {
        return Completable.complete()
    }

    override fun flagConversation(conversationId: String): Completable {
        return RxConversationRepository().flagConversation(conversationId)
    }

    override fun hasConversations(accountIds: List<String>): Maybe<Boolean> {
        return super.hasConversations(accountIds)
    }

    override fun hasMoreConversations(): Boolean {
        return super.hasMoreConversations()
    }

    override fun loadConversationDetails(conversationDescriptor: ConversationDescriptor): Maybe<Conversation2> {
        val repository = RxConversationRepository()
        // A blank or pending id has no server conversation yet, so the lookup goes by the
        // descriptor's ad instead. That lookup may come back empty.
        val conversation = if (conversationDescriptor.conversationId.isNotBlank() && conversationDescriptor.conversationId != "pending_conversation") {
            // The Single is converted to a Maybe so that both branches have the same type.
            repository.loadConversationDetails(conversationDescriptor.conversationId).toMaybe()
        } else {
            repository.getConversationForAd(conversationDescriptor.ad)
        }
        // An empty Maybe stays empty; a found conversation is converted through the
        // toConversation2 Single.
        return conversation.flatMapSingleElement { it.toConversation2() }
    }

    override fun loadConversations(conversationListDescriptor: ConversationListDescriptor): Single<List<ConversationListItem>> {
        // Loads the list for the descriptor's query, then maps it with toSortableConversations.
        return RxConversationRepository().
        loadConversationList(conversationListDescriptor.query).
        flatMap { it.toSortableConversations() }
    }

    override fun loadMoreConversations2(): Single<List<ConversationListItem>> {
        return super.loadMoreConversations2()
    }

    /**
     * Completes immediately; no read state is sent to the repository.
     */
    override fun markConversationAsRead(conversationId: String): Completable {
        return Completable.complete()
    }

    override fun markConversationsAsRead(conversationIds: List<String>): Completable {
        return super.markConversationsAsRead(conversationIds)
    }

    override fun reportMessage(messageDescriptor: MessageDescriptor): Completable {
        return Completable.complete()
    }

    override fun sendMessage(messageDescriptor: MessageDescriptor): Maybe<Conversation2> {
        // If sending yields no conversation, the result completes empty instead of mapping.
        return RxConversationRepository().sendMessage(messageDescriptor).flatMapSingleElement {
            it.toConversation2()
        }
    }

}
