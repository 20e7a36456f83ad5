/*
 * Gson model that pairs nullable primary and secondary Color values.
 */
package ui.components.models

import com.google.gson.annotations.SerializedName

data class Colors (

	@SerializedName("primaryColor") val primaryColor: Color?,
	@SerializedName("secondaryColor") val secondaryColor: Color?,
) {
}
