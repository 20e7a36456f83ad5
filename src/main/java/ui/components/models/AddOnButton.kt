package ui.components.models

import app.component.ComponentAttributes
import com.google.gson.annotations.SerializedName as c_2

data class AddOnButton (

	@c_2("id") private var id: String?,
	@c_2("componentType") private var componentType: String?,
	@c_2("name") private var name: String?,
	@c_2("componentAttributes") private var componentAttributes: ComponentAttributes?
)
