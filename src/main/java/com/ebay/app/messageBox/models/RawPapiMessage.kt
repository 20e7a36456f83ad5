package com.ebay.app.messageBox.models

/**
 * Represents a raw MessageBox message.
 */
data class RawPapiMessage(
    val id: String,
    val senderId: String,
    val senderName: String,
    val messageContent: String,
    val direction: RawPapiMessageDirection,
    val isAnswered: Boolean,
    val isRead: Boolean?,
    val sentDate: String,
    val isRobot: Boolean,
    val links: List<RawPapiMessageNavigationLink>
)
