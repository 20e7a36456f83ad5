package app.ad.details

// Request Body Data class
data class SubmitUserReviewRequestBody(
    val adId: Long,
    val title: String,
    val content: String,
    val reviewerEmail: String,
    val scoreOverall: Int,
    val scoreReliability: Int,
    val scoreQuality: Int,
    val scoreFriendliness: Int
)
