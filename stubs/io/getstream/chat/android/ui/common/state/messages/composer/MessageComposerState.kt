// Stand-in for the unserved Stream Chat SDK (ui-common): what the message composer shows.
package io.getstream.chat.android.ui.common.state.messages.composer

import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.models.User
import io.getstream.chat.android.ui.common.state.messages.MessageAction

sealed class ValidationError {
    data class MessageLengthExceeded(val messageLength: Int, val maxMessageLength: Int) : ValidationError()
    data class AttachmentCountExceeded(val attachmentCount: Int, val maxAttachmentCount: Int) : ValidationError()
}

/**
 * Stream's composer state has more fields than this stub, such as mention suggestions.
 */
data class MessageComposerState(
    val inputValue: String = "",
    val attachments: List<Attachment> = emptyList(),
    val action: MessageAction? = null,
    val validationErrors: List<ValidationError> = emptyList(),
    val coolDownTime: Int = 0,
    val ownCapabilities: Set<String> = setOf(),
    val currentUser: User? = null,
)
