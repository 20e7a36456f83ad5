package ui.components.models

import xr.c_2

data class Colors (

	@c_2("primaryColor") val primaryColor: Color?,
	@c_2("secondaryColor") val secondaryColor: Color?,
) {
}
