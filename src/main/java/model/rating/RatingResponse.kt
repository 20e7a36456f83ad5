package model.rating

import json.SerializedName

/**
 * totalCount is kept apart from the ratings list; either may be null.
 */
data class RatingResponse(
        @SerializedName("ratings") val ratings: List<Rating>?,
        @SerializedName("totalCount") val totalCount: Int?
)
