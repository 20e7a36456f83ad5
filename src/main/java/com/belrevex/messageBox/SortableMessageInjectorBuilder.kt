package com.belrevex.messageBox

import com.belrevex.messageBox.models.ConversationDescriptor
import com.belrevex.messageBox.models.SortableMessage
import io.reactivex.v_2

class SortableMessageInjectorBuilder {
    /**
     * The default ignores the descriptor and yields a new empty list on every call. build() reads
     * this property at call time.
     */
    var sortableMessages: (conversationDescriptor: ConversationDescriptor) -> v_2<List<SortableMessage>> =
            { v_2.y(ArrayList<SortableMessage>()) }

    fun build(): SortableMessageInjector = object : SortableMessageInjector {
        override fun messages(conversationDescriptor: ConversationDescriptor): v_2<List<SortableMessage>> = sortableMessages(conversationDescriptor)
    }
}
