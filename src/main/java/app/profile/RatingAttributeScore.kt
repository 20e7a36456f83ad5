package app.profile

import json.SerializedName

/**
 * Per-attribute rating.
 */
data class RatingAttributeScore(
    @SerializedName("displayName") val displayName: String?,
    @SerializedName("averageRating") val averageRating: Double?
)
