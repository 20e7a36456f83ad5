/*
 * Gson model for one selectable feature. Every field defaults to null, so a no-argument
 * constructor exists and missing keys stay null.
 */
package ui.components.models

import app.component.ComponentAttributes
import com.google.gson.annotations.SerializedName

data class FeatureSelectionOption (

	@SerializedName("description") val description: String? = null,
	@SerializedName("id") val id: String? = null,
	@SerializedName("componentType") private val componentType: String? = null,
	@SerializedName("componentAttributes") val componentAttributes: ComponentAttributes? = null
)
