/*
 * Supplies conversation list items through a SortableConversationInjector whose conversations()
 * calls the current sortableConversations lambda each time. By default it emits an empty list.
 */
package com.belrevex.messageBox

import com.belrevex.messageBox.models.ConversationListItem
import io.reactivex.Single

class SortableConversationInjectorBuilder {
    var sortableConversations: () -> Single<List<ConversationListItem>> =
            { Single.just(ArrayList<ConversationListItem>()) }

    fun build(): SortableConversationInjector = object : SortableConversationInjector {
        override fun conversations(): Single<List<ConversationListItem>> = sortableConversations()
    }
}
