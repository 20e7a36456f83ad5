/*
 * Converts every conversation in a ConversationList into a ConversationListItem and gathers them
 * into a single list.
 */
package com.ebay.app.messageBoxSdk.extensions

import com.ebay.app.messageBox.models.ConversationList
import com.belrevex.messageBox.models.ConversationListItem
import io.reactivex.Observable
import io.reactivex.Single

internal fun ConversationList.toSortableConversations():
        Single<List<ConversationListItem>> = Observable.fromIterable(this)
    .flatMapSingle { toConversation(it) }
    .collect({ ArrayList<ConversationListItem>() }, { list, conversation -> list.add(conversation) })
    .map { it.toList() }
