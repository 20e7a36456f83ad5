package ratings

import com.app.user_ratings.models.RatingSource

/**
 * Body of a rating submitted for a conversation: who rates whom, for which ad, the stars, the
 * picked attribute names and the optional comment.
 */
data class SubmitRatingRequest(
    val authenticatedUserId: String,
    val ratedUserId: String,
    val conversationId: String,
    val orderId: String?,
    val adId: String,
    val adTitle: String,
    val sellerId: String,
    val ratingSource: RatingSource,
    val starRating: Int,
    val attributes: List<String>,
    val ratingComment: String?,
)
