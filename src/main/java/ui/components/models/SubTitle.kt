package ui.components.models

import com.google.gson.annotations.SerializedName as c_2

data class SubTitle (

	@c_2("richTextInfo") val richTextInfo: String?
)
