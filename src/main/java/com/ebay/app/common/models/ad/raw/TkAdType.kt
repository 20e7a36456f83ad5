/*
 * Reads an ad:type XML element and stores the text of its ad:value child element in value.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:type")
data class TkAdType(
    @PropertyElement(name = "ad:value")
    var value: String? = null
)
