/*
 * Gson model of one report reason: name, value and whether it requires a comment.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class ReportAdReason (
   @SerializedName("name") val name: String,
   @SerializedName("value") val value: String,
   @SerializedName("requiresComment") val requiresComment: Boolean,
)
