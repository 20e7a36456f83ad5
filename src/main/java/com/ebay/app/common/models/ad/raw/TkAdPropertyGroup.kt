/*
 * Binds an ad:property-group element whose children can themselves be ad:property-group elements,
 * so groups nest to any depth, next to a list of ad:property entries; missing parts stay null.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name="ad:property-group")
data class TkAdPropertyGroup(
    @Attribute(name="localized-label") var localizedLabel: String? = null,
    @Attribute(name="name") var name: String? = null,
    @Element(name="ad:property-group") var propertyGroups: List<TkAdPropertyGroup>? = null,
    @Element(name="ad:property") var properties: List<TkAdProperty>? = null
)
