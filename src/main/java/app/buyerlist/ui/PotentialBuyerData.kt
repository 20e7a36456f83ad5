/*
 * Carries the fields BuyerItem reads to draw one buyer row; the empty companion gives extensions a
 * receiver.
 */
package app.buyerlist.ui

data class PotentialBuyerData(
    val userName: String,
    val lastMessage: String?,
    val lastMessageDate: String?,
    val isRated: Boolean,
    val userIcon: String?,
    val emoticonRes: Int?,
    val id: String?,
    val conversationId: String?
) {
    companion object
}
