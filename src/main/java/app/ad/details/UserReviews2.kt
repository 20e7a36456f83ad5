/*
 * Maps the user-reviews JSON for one seller. The response has a single summary object, and that
 * summary nests the page's reviews, so callers reach the list through summary.reviews. Every wire
 * name is fixed by @SerializedName, so renaming a Kotlin property does not change what is read.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * A page of a seller's service reviews (vip/user-reviews): the rating summary with the average
 * scores (1-5) and the reviews of the requested page.
 */
data class UserReviews2(
    @SerializedName("summary") val summary: Summary
) {
    /**
     * totalReviews and the average scores cover the seller as a whole, while reviews holds only
     * the requested page.
     */
    data class Summary(
        @SerializedName("totalReviews") val totalReviews: Int = 0,
        @SerializedName("averageScore") val averageScore: Int = 0,
        @SerializedName("quality") val quality: Int = 0,
        @SerializedName("reliability") val reliability: Int = 0,
        @SerializedName("friendliness") val friendliness: Int = 0,
        @SerializedName("reviews") val reviews: List<Review> = emptyList()
    )

    /**
     * Only reviewDate may be null; text fields default to "" and scores default to 0.
     */
    data class Review(
        @SerializedName("reviewId") val reviewId: Int = 0,
        @SerializedName("overallScore") val overallScore: Int = 0,
        @SerializedName("title") val title: String = "",
        @SerializedName("description") val description: String = "",
        @SerializedName("quality") val quality: Int = 0,
        @SerializedName("reliability") val reliability: Int = 0,
        @SerializedName("friendliness") val friendliness: Int = 0,
        @SerializedName("user") val user: String = "",
        @SerializedName("userMemberSince") val userMemberSince: String = "",
        @SerializedName("reviewDate") val reviewDate: String? = null
    )
}
