/*
 * Models the ways a chat message can fail validation as a closed set of cases; most carry the
 * offending value and its limit.
 */
package app.chat.validation

import io.getstream.chat.android.models.Attachment

sealed class MessageValidationError {

    data class MessageLengthExceeded(
        val messageLength: Int,
        val maxMessageLength: Int,
    ) : MessageValidationError()

    data class AttachmentSizeExceeded(
        val attachments: List<Attachment>,
        val maxAttachmentSize: Long,
    ) : MessageValidationError()

    data class AttachmentCountExceeded(
        val attachmentCount: Int,
        val maxAttachmentCount: Int,
    ) : MessageValidationError()

    object LinksNotAllowed : MessageValidationError() {
        /**
         * Gives the singleton a fixed, readable name instead of the default class-and-hash form.
         */
        override fun toString() = "ContainsLinksWhenNotAllowed"
    }
}
