/*
 * Holds one XML location parsed with TikXml; every field is a nullable string, and child locations
 * nest as the same type to form a tree.
 */
package com.velderex.categorylocation.models.location

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Latitude and longitude stay as text, so callers must convert them and handle null or malformed
 * values.
 */
@Xml(name = "loc:location")
data class RawCapiLocation(
    @Attribute(name = "id") var id: String? = null,
    @Element(name = "id-name") var idName: String? = null,
    @Element(name = "localized-name") var name: String? = null,
    @Element(name = "latitude") var latitude: String? = null,
    @Element(name = "longitude") var longitude: String? = null,
    @Element(name = "parent-id") var mParentId: String? = null,
    @Element var mChildLocations: List<RawCapiLocation>? = null
)
