/*
 * Gson model of a user's rating summary; every field may be null.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

/**
 * Because tags and ratingAttributeScores are List<Any?>, Gson fills them with maps, strings,
 * doubles or nulls, matching the JSON.
 */
data class UserProfileRating(

    @SerializedName("badges")
    val badges: List<UserBadge>?,

    @SerializedName("tags")
    val tags: List<Any?>?,

    @SerializedName("userId")
    val userId: Long?,

    @SerializedName("overallRating")
    val overallRating: Double?,

    @SerializedName("ratingAttributeScores")
    val ratingAttributeScores: List<Any?>?,

    @SerializedName("error")
    val error: String?,

    @SerializedName("totalRatingCount")
    val totalRatingCount: Int?
)
