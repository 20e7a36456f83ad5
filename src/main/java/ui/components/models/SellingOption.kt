package ui.components.models

import com.google.gson.annotations.SerializedName as c_2

data class SellingOption(
	@c_2("option") val option: String?,
	@c_2("displayOption") val displayOption: String?,
	@c_2("price") val price: Double?,
	@c_2("displayPrice") val displayPrice: String?,
	@c_2("featureType") val featureType: String?
)
