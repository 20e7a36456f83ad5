/*
 * Declares the parsed form of an ad:property-group element: localized-label becomes name, and its
 * children are nested groups of this same type or ad:property entries.
 */
package com.ebay.app.domain.vip.api.model.extendedinfo

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:property-group")
data class VipApiAdExtendedPropertyGroup(
        @Attribute(name = "localized-label")
        val name: String?,
        @Element(name = "ad:property-group")
        val groupApis: List<VipApiAdExtendedPropertyGroup>?,
        @Element(name = "ad:property")
        val propertyApis: List<VipApiAdExtendedProperty>?
)
