/*
 * Gson-mapped recommendation response with separate recommended and popular listing lists, plus a
 * skip number and pagination token under the same keys the request body sends.
 */
package app.listings.model

import com.google.gson.annotations.SerializedName

data class MlRecommendationsRawResponse(
    @SerializedName("recommended_listings")
    val recommendedListings: List<RecommendationListing>,

    @SerializedName("popular_listings")
    val popularListings: List<RecommendationListing>,

    @SerializedName("recommendation_skip_no")
    val recommendationSkipNo: Double,


    @SerializedName("popular_pagination_token")
    val popularPaginationToken: String,
)
