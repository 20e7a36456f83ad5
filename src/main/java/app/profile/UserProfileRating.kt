package app.profile

import com.google.gson.annotations.SerializedName

/**
 * Aggregate rating info for the profile.
 */
data class UserProfileRating(
    @SerializedName("badges") val badges: List<UserBadge>?,
    @SerializedName("tags") val tags: List<UserTag>?,
    @SerializedName("userId") val userId: Long?,
    @SerializedName("overallRating") val overallRating: Double?,
    @SerializedName("totalRatingCount") val totalRatingCount: Long?,
    @SerializedName("ratingAttributeScores") val ratingAttributeScores: List<RatingAttributeScore>?,
    @SerializedName("error") val error: String?
)
