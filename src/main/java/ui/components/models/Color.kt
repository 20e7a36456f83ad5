/*
 * Gson model of a color with nullable light and dark strings. The dark value is private.
 */
package ui.components.models

import com.google.gson.annotations.SerializedName

data class Color (

	@SerializedName("light") val light: String?,
	@SerializedName("dark") private var dark: String?,
) {
}
