package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field is nullable, so callers must handle a missing user id, rating or count.
 */
data class UserProfileRating(

    @c_2("badges")
    val badges: List<UserBadge>?,

    @c_2("tags")
    val tags: List<Any?>?,

    @c_2("userId")
    val userId: Long?,

    @c_2("overallRating")
    val overallRating: Double?,

    @c_2("ratingAttributeScores")
    val ratingAttributeScores: List<Any?>?,

    @c_2("error")
    val error: String?,

    @c_2("totalRatingCount")
    val totalRatingCount: Int?
)
