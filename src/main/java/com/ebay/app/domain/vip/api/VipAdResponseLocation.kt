/*
 * Location read from a loc:location element: the id comes from an attribute and the other fields
 * from child elements, all kept as nullable, unparsed strings.
 */
package com.ebay.app.domain.vip.api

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
