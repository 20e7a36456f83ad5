package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * requiresComment is non-null, so every reason states whether a comment is needed.
 */
data class ReportAdReason (
   @c_2("name") val name: String,
   @c_2("value") val value: String,
   @c_2("requiresComment") val requiresComment: Boolean,
)
