/*
 * Supplies the messages for a conversation descriptor through a SortableMessageInjector that
 * forwards each messages() call to the current sortableMessages lambda.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.Single

class SortableMessageInjectorBuilder {
    /**
     * The default ignores the descriptor and emits an empty list.
     */
    var sortableMessages: (conversationDescriptor: ConversationDescriptor) -> Single<List<SortableMessage>> =
            { Single.just(ArrayList<SortableMessage>()) }

    fun build(): SortableMessageInjector = object : SortableMessageInjector {
        override fun messages(conversationDescriptor: ConversationDescriptor): Single<List<SortableMessage>> = sortableMessages(conversationDescriptor)
    }
}
