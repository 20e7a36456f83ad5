/*
 * Gson model for an add-on button. All four fields are private and nullable, so a missing JSON key
 * leaves its field null.
 */
package ui.components.models

import app.component.ComponentAttributes
import com.google.gson.annotations.SerializedName

data class AddOnButton (

	@SerializedName("id") private var id: String?,
	@SerializedName("componentType") private var componentType: String?,
	@SerializedName("name") private var name: String?,
	@SerializedName("componentAttributes") private var componentAttributes: ComponentAttributes?
)
