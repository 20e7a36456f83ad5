/*
 * Declares the parsed form of one XML ad:property element: its localized-label attribute becomes
 * name and its ad:value children become values.
 */
package com.ebay.app.domain.vip.api.model.extendedinfo

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:property")
data class VipApiAdExtendedProperty(
        @Attribute(name = "localized-label")
        val name: String?,
        @Element(name = "ad:value")
        val values: List<VipApiExtendValue>?
)
