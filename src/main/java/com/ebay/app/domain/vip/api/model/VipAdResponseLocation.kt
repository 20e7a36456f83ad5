/*
 * Optional fields of a loc:location element: id comes from an attribute and the rest from
 * text-only child elements, with coordinates kept as strings. Any field absent from the XML stays
 * null.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "loc:location")
data class VipAdResponseLocation(
    @Attribute val id: String? = null,
    @PropertyElement(name = "loc:id-name") val idName: String? = null,
    @PropertyElement(name = "loc:localized-name") val localizedName: String? = null,
    @PropertyElement(name = "loc:longitude") val longitude: String? = null,
    @PropertyElement(name = "loc:latitude") val latitude: String? = null,
    @PropertyElement(name = "loc:parent-id") val parentId: String? = null
)
