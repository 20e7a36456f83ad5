/*
 * Gson model of one selling option, which the mapper turns into a feature duration with defaults
 * for missing fields.
 */
package app.feature2

import com.google.gson.annotations.SerializedName

data class FeatureSellingOptionDto(
    @SerializedName("option") val option: Int? = null,
    @SerializedName("displayOption") val displayOption: String? = null,
    @SerializedName("price") val price: Double? = null,
    @SerializedName("displayPrice") val displayPrice: String? = null,
    @SerializedName("featureType") val featureType: String? = null
)
