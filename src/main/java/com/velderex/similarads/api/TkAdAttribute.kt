/*
 * Immutable ad attribute: its name comes from an XML attribute, and its values come from repeated
 * attr:value child elements.
 */
package com.velderex.similarads.api

import com.ebay.app.domain.watchlist.api.TkAdValueElement
import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "attr:attribute")
data class TkAdAttribute(
        @Attribute val name: String? = null,
        @Element(name = "attr:value") val valueElements: List<TkAdValueElement>? = null
)
