/*
 * Gson model that wraps a single nullable rich-text subtitle string.
 */
package ui.components.models

import com.google.gson.annotations.SerializedName

data class SubTitle (

	@SerializedName("richTextInfo") val richTextInfo: String?
)
