/*
 * Gson model of a user's review summary: count, whole-number averages, a flag to show the summary,
 * and the review list.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Averages are Int, so Gson rejects a fractional JSON number for them.
 */
data class UserReviews(
        @SerializedName("numberOfReviews")
        val numberOfReviews: Int,

        @SerializedName("averageFriendliness")
        val averageFriendliness: Int,

        @SerializedName("showRatingSummary")
        val showRatingSummary: Boolean,

        @SerializedName("averageQuality")
        val averageQuality: Int,

        @SerializedName("averageScoreOverall")
        val averageScoreOverall: Int,

        @SerializedName("averageReliability")
        val averageReliability: Int,

        @SerializedName("customerReviewList")
        val customerReviewList: List<CustomerReview>
)
