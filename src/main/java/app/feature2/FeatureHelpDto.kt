package app.feature2

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are optional, and a missing helpHeader falls back to the feature title.
 */
data class FeatureHelpDto(
    @c_2("helpHeader") val helpHeader: String? = null,
    @c_2("helpBody") val helpBody: String? = null,
    @c_2("resourceLink") val resourceLink: String? = null
)
