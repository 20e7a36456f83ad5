/*
 * Maps one attr:attribute XML element through TikXml annotations. Its XML attributes become
 * nullable strings, and its attr:value and attr:supported-value children become lists of their own
 * models.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Every field defaults to null, so an attribute or child that is absent from the XML stays null
 * rather than empty. Hyphenated XML names need explicit name mappings.
 */
@Xml(name = "attr:attribute")
data class TkAdAttribute(
        @Attribute var name: String? = null,
        @Attribute var type: String? = null,
        @Attribute(name = "localized-label") var localizedLabel: String? = null,
        @Attribute(name = "sub-type") var subType: String? = null,
        @Attribute(name = "dependent-name") var dependentName: String? = null,
        @Attribute(name = "parent-name") var parentName: String? = null,
        @Attribute(name = "search-style") var searchStyle: String? = null,
        @Attribute(name = "search-param") var searchParam: String? = null,
        @Attribute var write: String? = null,
        @Attribute var read: String? = null,
        @Element(name = "attr:value") var valueElements: List<TkAdValueElement>? = null,
        @Element(name = "attr:supported-value") var supportedValues: List<TkAdSupportedValue>? = null)
