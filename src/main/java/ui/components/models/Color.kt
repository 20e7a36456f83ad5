package ui.components.models

import xr.c_2

data class Color (

	@c_2("light") val light: String?,
	@c_2("dark") private var dark: String?,
) {
}
