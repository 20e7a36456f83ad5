package ui.components.models

import xr.c_2

data class SubTitle (

	@c_2("richTextInfo") val richTextInfo: String?
)
