/*
 * Holds one capiAttribute element's data as an immutable value, with TikXml annotations naming the
 * XML attribute or child tag behind each constructor parameter. Every field is nullable and
 * defaults to null, so a missing attribute or child simply leaves its field unset.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * The property search is bound to the attribute name search-param, matching how
 * CapiAttribute$$TypeAdapter reads and writes it.
 */
@Xml
public data class CapiAttribute(
    @param:Attribute(
        name = "name"
    )
    public val name: String? = null,
    @param:Attribute(
        name = "type"
    )
    public val type: String? = null,
    @param:Attribute(
        name = "localized-label"
    )
    public val localizedLabel: String? = null,
    @param:Attribute(
        name = "sub-type"
    )
    public val subType: String? = null,
    @param:Attribute(
        name = "dependent-name"
    )
    public val dependentName: String? = null,
    @param:Attribute(
        name = "parent-name"
    )
    public val parentName: String? = null,
    @param:Attribute(
        name = "search-style"
    )
    public val searchStyle: String? = null,
    @param:Attribute(
        name = "search-param"
    )
    public val search: String? = null,
    @param:Attribute(
        name = "write"
    )
    public val write: String? = null,
    @param:Attribute(
        name = "read"
    )
    public val read: String? = null,
    @param:Element(
        name = "attr:value"
    )
    public val valueElements: List<ValueElement>? = null,
    @param:Element(
        name = "attr:supported-value"
    )
    public val supportedValues: List<SupportedValue>? = null
)
