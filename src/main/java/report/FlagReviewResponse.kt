package report

import com.google.gson.annotations.SerializedName

/**
 * The report just created for a review, with the texts the confirmation screen shows.
 */
data class FlagReviewResponse(
    @SerializedName("creationDate") val creationDate: String? = null,
    @SerializedName("flagReason") val flagReason: String? = null,
    @SerializedName("flagMessage") val flagMessage: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val subTitle: String? = null,
    @SerializedName("helpText") val helpText: String? = null,
)
