package app.profile

import com.google.gson.annotations.SerializedName

/**
 * Per-attribute rating.
 */
data class RatingAttributeScore(
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("averageRating") val averageRating: Double?
)
