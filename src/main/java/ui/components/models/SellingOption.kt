/*
 * Gson model for a selling option. It carries a raw price as a nullable Double beside its display
 * string and feature type.
 */
package ui.components.models

import com.google.gson.annotations.SerializedName

data class SellingOption(
	@SerializedName("option") val option: String?,
	@SerializedName("displayOption") val displayOption: String?,
	@SerializedName("price") val price: Double?,
	@SerializedName("displayPrice") val displayPrice: String?,
	@SerializedName("featureType") val featureType: String?
)
