/*
 * Holds the data for one multi-image message: its text, attachments, image URL, sender, state,
 * conversation user and two callbacks.
 */
package com.belrevex.messageBox.adapters.viewHolders

import com.belrevex.messageBox.models.ConversationUser
import com.belrevex.messageBox.models.MessageSender
import com.belrevex.messageBox.models.State
import com.belrevex.messageBox.repositories.ConversationRepository
import com.belrevex.messageBox.repositories.MessageCreator

/**
 * timestamp defaults to empty and both callbacks to no-op lambdas, so callers may leave them out.
 */
internal data class MultiImageMessageViewModel(
    val message: String,
    val attachments: List<String>,
    val imageUrl: String,
    val sender: MessageSender,
    val timestamp: String = "",
    val state: State,
    val conversationUser: ConversationUser,
    val onMessageClick: (MessageCreator) -> Unit = {},
    val markMessageAsRead: (ConversationRepository) -> Unit = {}
)
