package app.feature2

import com.google.gson.annotations.SerializedName as c_2

/**
 * Components nest through childComponents. label and name are private and are never read by the
 * mapper.
 */
data class FeatureComponentDto(
    @c_2("id") val id: String? = null,
    @c_2("componentType") val componentType: String? = null,
    @c_2("label") private val label: String? = null,
    @c_2("name") private val name: String? = null,
    @c_2("childComponents") val childComponents: List<FeatureComponentDto>? = null,
    @c_2("componentAttributes") val componentAttributes: FeatureComponentAttributesDto? = null
)
