/*
 * Gson model of one node in the component tree, which nests through childComponents.
 */
package app.feature2

import com.google.gson.annotations.SerializedName

/**
 * label and name are private, so code outside this class reads only the id, type, children and
 * attributes.
 */
data class FeatureComponentDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("componentType") val componentType: String? = null,
    @SerializedName("label") private val label: String? = null,
    @SerializedName("name") private val name: String? = null,
    @SerializedName("childComponents") val childComponents: List<FeatureComponentDto>? = null,
    @SerializedName("componentAttributes") val componentAttributes: FeatureComponentAttributesDto? = null
)
