package app.feature2

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields are nullable with null defaults, so absent keys stay null. subTitle and defaultOption
 * are kept loosely typed and converted in FeatureMapper.
 */
data class FeatureComponentAttributesDto(
    @c_2("title") val title: String? = null,
    @c_2("subTitle") val subTitle: JsonElement? = null,
    @c_2("addOnType") val addOnType: String? = null,
    @c_2("addOnHelp") val addOnHelp: FeatureHelpDto? = null,
    @c_2("sellingOptions") val sellingOptions: List<FeatureSellingOptionDto>? = null,
    @c_2("status") val status: String? = null,
    @c_2("statusText") val statusText: String? = null,
    @c_2("selected") val selected: Boolean? = null,
    @c_2("editable") val editable: Boolean? = null,
    @c_2("includeInBundleOnly") val includeInBundleOnly: Boolean? = null,
    @c_2("defaultOption") val defaultOption: Any? = null
)
