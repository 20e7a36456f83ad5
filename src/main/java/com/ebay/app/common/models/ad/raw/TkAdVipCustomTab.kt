/*
 * Holds the text of the four ad:vipCustomTab property elements. Each field stays null when its
 * element is absent, and is then not written back.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:vipCustomTab")
data class TkAdVipCustomTab(
    @PropertyElement(name = "ad:id") var id: String? = null,
    @PropertyElement(name = "ad:labelIcon") var labelIcon: String? = null,
    @PropertyElement(name = "ad:labelText") var labelText: String? = null,
    @PropertyElement(name = "ad:targetURL") var targetURL: String? = null
)
