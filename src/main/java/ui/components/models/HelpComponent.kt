package ui.components.models

import xr.c_2

data class HelpComponent (
	@c_2("helpHeader") val helpHeader: String?,
	@c_2("helpBody") val helpBody: String?,
	@c_2("resourceLink") val resourceLink: String?
	) {
}
