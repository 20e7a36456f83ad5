/*
 * Holds one attr:supported-value XML element for Tikxml: the element's text goes into value and
 * its localized-label attribute goes into localizedLabel.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "attr:supported-value")
data class TkAdSupportedValue(
    @TextContent
    var value: String? = null,

    @Attribute(name = "localized-label")
    var localizedLabel: String? = null
)
