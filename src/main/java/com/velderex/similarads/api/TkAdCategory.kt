/*
 * Immutable category with an optional id attribute and localized name, both null when missing from
 * the XML.
 */
package com.velderex.similarads.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "cat:category")
data class TkAdCategory(
    @Attribute val id: String? = null,
    @PropertyElement(name = "cat:localized-name") val localizedName: String? = null
)
