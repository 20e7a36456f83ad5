package dto

import com.google.gson.annotations.SerializedName

/** One quick reply offered under the message composer (PAPI message/canned-replies). */
data class CannedReply(
    @SerializedName("id") val id: String?,
    @SerializedName("text") val text: String,
)
