/*
 * Gson root of the feature metadata, accepting either a components or a childComponents key.
 */
package app.feature2

import com.google.gson.annotations.SerializedName

data class FeatureMetadataResponse(
    @SerializedName(
        "components",
        alternate = ["childComponents"]
    ) val components: List<FeatureComponentDto>? = null
)
