/*
 * Holds one XML ad extended-info element as read by Tikxml: three attributes and two child text
 * values become strings, while property groups and links bind to their own mapped types, each left
 * null when absent.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * The links parameter has no default, so any direct constructor call must pass it, even as null.
 */
@Xml(name = "ad:extended-info")
data class TkAdExtendedInfo constructor(
    @Attribute (name = "locale")
    var locale: String? = null,
    @Attribute (name = "version")
    var version : String? = null,
    @Attribute (name = "parent-id")
    var parentId: String? = null,
    @Element
    var propertyGroups: List<TkAdPropertyGroup>? = null,
    @PropertyElement (name = "ad:property-value")
    var propertyValue: String? = null,
    @PropertyElement (name = "ad:property-display")
    var propertyDisplay: String? = null,
    @Element (name = "ad:link")
    var extendedInfoLinks : List<TkAdLink>?
)
