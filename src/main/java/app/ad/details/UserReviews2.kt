package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * A page of a seller's service reviews (vip/user-reviews): the rating summary with the average
 * scores (1-5) and the reviews of the requested page.
 */
data class UserReviews2(
    @c_2("summary") val summary: Summary
) {
    data class Summary(
        @c_2("totalReviews") val totalReviews: Int = 0,
        @c_2("averageScore") val averageScore: Int = 0,
        @c_2("quality") val quality: Int = 0,
        @c_2("reliability") val reliability: Int = 0,
        @c_2("friendliness") val friendliness: Int = 0,
        @c_2("reviews") val reviews: List<Review> = emptyList()
    )

    data class Review(
        @c_2("reviewId") val reviewId: Int = 0,
        @c_2("overallScore") val overallScore: Int = 0,
        @c_2("title") val title: String = "",
        @c_2("description") val description: String = "",
        @c_2("quality") val quality: Int = 0,
        @c_2("reliability") val reliability: Int = 0,
        @c_2("friendliness") val friendliness: Int = 0,
        @c_2("user") val user: String = "",
        @c_2("userMemberSince") val userMemberSince: String = "",
        @c_2("reviewDate") val reviewDate: String? = null
    )
}
