/*
 * Holds one buyer rating: ad, conversation, rating type, source, tags and both user ids.
 */
package app.rating2

data class BuyerRating(
    val adId: String,
    val conversationId: String?,
    val ratingType: String,
    val ratingSource: String?,
    val buyerId: String?,
    val tags: List<String>,
    val tmSessionId: String?,
    val sellerId: String?
)
