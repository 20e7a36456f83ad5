/*
 * Holds the Gson-parsed attributes of a feature component; each field is nullable, so missing keys
 * stay null and the mapper supplies defaults.
 */
package app.feature2

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * subTitle stays raw JSON and defaultOption is Any, since the mapper accepts text or an object for
 * one and a string or a number for the other.
 */
data class FeatureComponentAttributesDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("subTitle") val subTitle: JsonElement? = null,
    @SerializedName("addOnType") val addOnType: String? = null,
    @SerializedName("addOnHelp") val addOnHelp: FeatureHelpDto? = null,
    @SerializedName("sellingOptions") val sellingOptions: List<FeatureSellingOptionDto>? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("statusText") val statusText: String? = null,
    @SerializedName("selected") val selected: Boolean? = null,
    @SerializedName("editable") val editable: Boolean? = null,
    @SerializedName("includeInBundleOnly") val includeInBundleOnly: Boolean? = null,
    @SerializedName("defaultOption") val defaultOption: Any? = null
)
