/*
 * Gson model for help content: a header, body text and a resource link, each nullable.
 */
package ui.components.models

import com.google.gson.annotations.SerializedName

data class HelpComponent (
	@SerializedName("helpHeader") val helpHeader: String?,
	@SerializedName("helpBody") val helpBody: String?,
	@SerializedName("resourceLink") val resourceLink: String?
	) {
}
