/*
 * Declares the loc:locations root, with its cat and loc namespace prefixes, whose loc:location
 * children TikXml maps into the mutable locations list.
 */
package com.velderex.pickercategorylocation.api.models

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(
    name = "loc:locations",
    writeNamespaces = [
        "cat=http://www.belrevex.com/schema/category/v1",
        "loc=http://www.belrevex.com/schema/location/v1",
    ],
)
class RawNearestLocations(@Element(name = "loc:location") topLocations: List<RawCapiLocation>? = null) {
    var locations = topLocations
}
