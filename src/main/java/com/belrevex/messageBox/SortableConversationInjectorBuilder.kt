package com.belrevex.messageBox

import com.belrevex.messageBox.models.ConversationListItem
import io.reactivex.v_2

class SortableConversationInjectorBuilder {
    /**
     * The default yields a new empty list on every call. build() reads this property at call time.
     */
    var sortableConversations: () -> v_2<List<ConversationListItem>> =
            { v_2.y(ArrayList<ConversationListItem>()) }

    fun build(): SortableConversationInjector = object : SortableConversationInjector {
        override fun conversations(): v_2<List<ConversationListItem>> = sortableConversations()
    }
}
