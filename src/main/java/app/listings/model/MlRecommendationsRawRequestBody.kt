/*
 * Gson request body for ML recommendations that sends a result limit, optional coordinates, a skip
 * number and a popular pagination token. The last two use the same JSON keys as the matching
 * fields of MlRecommendationsRawResponse. toString lists every field by its Kotlin name.
 */
package app.listings.model

import com.google.gson.annotations.SerializedName

data class MlRecommendationsRawRequestBody(
    @SerializedName( "limit")
    val limit: Int,

    @SerializedName("latitude")
    val lat: Double?,

    @SerializedName("longitude")
    val lng: Double?,

    @SerializedName("recommendation_skip_no")
    val recommendationSkipNumber: Double?,

    @SerializedName("popular_pagination_token")
    val popularPaginationToken: String?
) {
    override fun toString(): String {
        return "MlRecommendationsRawRequestBody(" +
            "limit=$limit, " +
            "lat=$lat, " +
            "lng=$lng, " +
            "recommendationSkipNumber=$recommendationSkipNumber, " +
            "popularPaginationToken=$popularPaginationToken)"
    }
}
