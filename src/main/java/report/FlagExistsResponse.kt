package report

import com.google.gson.annotations.SerializedName

/**
 * Whether a review was already reported, and if so when, why and how the report was closed,
 * with the texts the confirmation screen shows.
 */
data class FlagExistsResponse(
    @SerializedName("flagPresent") val flagPresent: Boolean? = null,
    @SerializedName("creationDate") val creationDate: String? = null,
    @SerializedName("flagReason") val flagReason: String? = null,
    @SerializedName("flagMessage") val flagMessage: String? = null,
    @SerializedName("closedDate") val closedDate: String? = null,
    @SerializedName("closedReason") val closedReason: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val subTitle: String? = null,
    @SerializedName("helpText") val helpText: String? = null,
)
