package app.feature2

import com.google.gson.annotations.SerializedName as c_2

/**
 * In the mapper, missing option, price and text become 0, 0.0 and empty, and featureType falls
 * back to the add-on type.
 */
data class FeatureSellingOptionDto(
    @c_2("option") val option: Int? = null,
    @c_2("displayOption") val displayOption: String? = null,
    @c_2("price") val price: Double? = null,
    @c_2("displayPrice") val displayPrice: String? = null,
    @c_2("featureType") val featureType: String? = null
)
