/*
 * Gson model of a feature's help text and resource link, used for the help title, body and image
 * URL.
 */
package app.feature2

import com.google.gson.annotations.SerializedName

data class FeatureHelpDto(
    @SerializedName("helpHeader") val helpHeader: String? = null,
    @SerializedName("helpBody") val helpBody: String? = null,
    @SerializedName("resourceLink") val resourceLink: String? = null
)
