/*
 * Immutable location holding an optional id attribute and localized name, each null when missing
 * from the XML.
 */
package com.velderex.similarads.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "loc:location")
data class TkAdLocation(
    @Attribute val id: String? = null,
    @PropertyElement(name = "loc:localized-name") val localizedName: String? = null
)
