package ui.components.models

import com.google.gson.annotations.SerializedName as c_2

data class Color (

	@c_2("light") val light: String?,
	@c_2("dark") private var dark: String?,
) {
}
