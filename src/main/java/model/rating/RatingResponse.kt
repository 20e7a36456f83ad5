/*
 * A list of Rating entries together with a totalCount, both nullable.
 */
package model.rating

import com.google.gson.annotations.SerializedName

data class RatingResponse(
        @SerializedName("ratings") val ratings: List<Rating>?,
        @SerializedName("totalCount") val totalCount: Int?
)
