/*
 * Holds one attr:value XML element for Tikxml, putting its text in value and its localized-label
 * attribute in localizedLabel, the same shape as TkAdSupportedValue.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "attr:value")
data class TkAdValueElement(
    @TextContent
    var value: String? = null,

    @Attribute(name = "localized-label")
    var localizedLabel: String? = null
)
