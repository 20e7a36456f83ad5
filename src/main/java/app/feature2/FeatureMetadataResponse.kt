package app.feature2

import com.google.gson.annotations.SerializedName as c_2

/**
 * toPurchaseFeatures treats a null list as empty.
 */
data class FeatureMetadataResponse(
    @c_2(
        "components",
        alternate = ["childComponents"]
    ) val components: List<FeatureComponentDto>? = null
)
