/*
 * Maps an ad:value XML element and keeps both its text and its localized-label attribute, whereas
 * TkAdType reads only the text of an ad:value child.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:value")
data class TkAdpropertyValue(
    @TextContent
    var value: String? = null,

    @Attribute(name = "localized-label")
    var localizedLabel: String? = null
)
