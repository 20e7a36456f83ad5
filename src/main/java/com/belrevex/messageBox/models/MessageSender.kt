/*
 * Which side of a conversation sent a message.
 */
package com.belrevex.messageBox.models

internal enum class MessageSender {
    ME,
    COUNTER_PARTY
}
