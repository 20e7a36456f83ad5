/*
 * Maps a types:value XML element for Tikxml, putting the localized-label attribute in
 * localizedLabel and the element's text in value, the same fields as TkAdValueElement.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "types:value")
data class TkTypeValue(
    @Attribute(name = "localized-label")
    var localizedLabel: String? = null,

    @TextContent
    var value: String? = null
)
