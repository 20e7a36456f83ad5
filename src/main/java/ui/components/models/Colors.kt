package ui.components.models

import com.google.gson.annotations.SerializedName as c_2

data class Colors (

	@c_2("primaryColor") val primaryColor: Color?,
	@c_2("secondaryColor") val secondaryColor: Color?,
) {
}
