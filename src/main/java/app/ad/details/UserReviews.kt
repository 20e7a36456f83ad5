package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is non-null. The averages are typed Int, so they hold whole numbers only, never
 * fractional scores.
 */
data class UserReviews(
        @c_2("numberOfReviews")
        val numberOfReviews: Int,

        @c_2("averageFriendliness")
        val averageFriendliness: Int,

        @c_2("showRatingSummary")
        val showRatingSummary: Boolean,

        @c_2("averageQuality")
        val averageQuality: Int,

        @c_2("averageScoreOverall")
        val averageScoreOverall: Int,

        @c_2("averageReliability")
        val averageReliability: Int,

        @c_2("customerReviewList")
        val customerReviewList: List<CustomerReview>
)
