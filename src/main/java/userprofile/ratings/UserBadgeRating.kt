package userprofile.ratings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A user's rating summary as answered by PAPI ratings/users/{userId}.
 */
data class UserBadgeRating(
    @Expose @SerializedName("userId") val userId: String? = null,
    @Expose @SerializedName("totalRatings") val totalRatings: Int = 0,
    @Expose @SerializedName("averageRating") val averageRating: Double = 0.0,
    @Expose @SerializedName("positiveCount") val positiveCount: Int = 0,
    @Expose @SerializedName("neutralCount") val neutralCount: Int = 0,
    @Expose @SerializedName("negativeCount") val negativeCount: Int = 0,
)
