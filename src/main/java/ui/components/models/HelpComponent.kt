package ui.components.models

import com.google.gson.annotations.SerializedName as c_2

data class HelpComponent (
	@c_2("helpHeader") val helpHeader: String?,
	@c_2("helpBody") val helpBody: String?,
	@c_2("resourceLink") val resourceLink: String?
	) {
}
