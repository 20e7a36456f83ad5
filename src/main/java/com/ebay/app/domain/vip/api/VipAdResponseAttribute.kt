/*
 * Holds one attr:attribute element: its name and localized-label attributes plus any number of
 * attr:value children, each null when absent.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "attr:attribute")
data class VipAdResponseAttribute(
    @Attribute val name: String? = null,
    @Attribute(name = "localized-label") val localizedLabel: String? = null,
    @Element(name = "attr:value") val valueElements: MutableList<VipAdResponseValueElement>? = null
)
