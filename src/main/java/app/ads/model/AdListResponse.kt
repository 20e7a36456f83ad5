package app.ads.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Represents the result of an ad request for any given parameters.
 */
data class AdListResponse(
    /** A list of all ads returned. */
    @c_2("ads") val ads: List<AdResponse>?,

    /** A count of all the ads available. */
    @c_2("totalCount") val totalCount: Int?,

    @c_2("hasCarListings") val hasCarListings: Boolean?,
)
