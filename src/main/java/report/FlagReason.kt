package report

import com.google.gson.annotations.SerializedName

/**
 * One reason a review can be reported for, as the flag-reasons endpoint lists it.
 */
data class FlagReason(
    @SerializedName("id") val id: String? = null,
    @SerializedName("content") val content: String? = null,
)
