package ui.components.models

import app.component.ComponentAttributes
import com.google.gson.annotations.SerializedName as c_2

data class FeatureSelectionOption (

	@c_2("description") val description: String? = null,
	@c_2("id") val id: String? = null,
	@c_2("componentType") private val componentType: String? = null,
	@c_2("componentAttributes") val componentAttributes: ComponentAttributes? = null
)
