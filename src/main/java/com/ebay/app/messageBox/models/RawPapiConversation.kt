package com.ebay.app.messageBox.models

/**
 * Represents a raw MessageBox conversation.
 */
data class RawPapiConversation(
    val uid: String,
    val adId: String,
    val adOwnerId: String,
    val adOwnerName: String,
    val adReplierId: String,
    val adReplierEmail: String,
    val adReplierName: String,
    val adSubject: String,
    val adFirstImgUrl: String?,
    val flaggedBuyer: Boolean,
    val flaggedSeller: Boolean,
    val messageList: List<RawPapiMessage>
)
