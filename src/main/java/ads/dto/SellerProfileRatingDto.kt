/*
 * Seller rating summary: badges, overall rating and rating count, each null when absent from JSON.
 */
package ads.dto

import com.google.gson.annotations.SerializedName

data class SellerProfileRatingDto(
    @SerializedName("badges") val badges: List<SellerProfileBadgeDto>? = null,
    @SerializedName("overallRating") val overallRating: Double? = null,
    @SerializedName("totalRatingCount") val totalRatingCount: Int? = null,
)
