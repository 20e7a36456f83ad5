package app.listings.model

import com.google.gson.annotations.SerializedName as c_2

data class MlRecommendationsRawRequestBody(
    @c_2( "limit")
    val limit: Int,

    @c_2("latitude")
    val lat: Double?,

    @c_2("longitude")
    val lng: Double?,

    @c_2("recommendation_skip_no")
    val recommendationSkipNumber: Double?,

    @c_2("popular_pagination_token")
    val popularPaginationToken: String?
) {
    /**
     * Lists each property by hand, so a property added to the constructor stays out of this output
     * until it is added here.
     */
    override fun toString(): String {
        return "MlRecommendationsRawRequestBody(" +
            "limit=$limit, " +
            "lat=$lat, " +
            "lng=$lng, " +
            "recommendationSkipNumber=$recommendationSkipNumber, " +
            "popularPaginationToken=$popularPaginationToken)"
    }
}
