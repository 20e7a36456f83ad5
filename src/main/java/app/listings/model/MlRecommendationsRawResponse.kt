package app.listings.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Shares the recommendation_skip_no and popular_pagination_token keys with
 * MlRecommendationsRawRequestBody.
 */
data class MlRecommendationsRawResponse(
    @c_2("recommended_listings")
    val recommendedListings: List<RecommendationListing>,

    @c_2("popular_listings")
    val popularListings: List<RecommendationListing>,

    @c_2("recommendation_skip_no")
    val recommendationSkipNo: Double,


    @c_2("popular_pagination_token")
    val popularPaginationToken: String,
)
