package app.ads.model

import com.google.gson.annotations.SerializedName

/**
 * Represents the result of an ad request for any given parameters.
 */
data class AdListResponse(
    /** A list of all ads returned. */
    @SerializedName("ads") val ads: List<AdResponse>?,

    /** A count of all the ads available. */
    @SerializedName("totalCount") val totalCount: Int?,

    @SerializedName("hasCarListings") val hasCarListings: Boolean?,
)
