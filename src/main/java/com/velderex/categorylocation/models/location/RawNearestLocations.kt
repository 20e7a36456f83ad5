package com.velderex.categorylocation.models.location

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.Xml

/**
 * Class to represent the xml passed by the api while asking for nearest locations.
 */
@Xml(name = "loc:location")
class RawNearestLocations(
    @Element(name = "loc:location")
    @Path("loc:locations")
    var topLocations: List<RawCapiLocation>? = null
) {
    /**
     * With no name given, this reads the root element's attribute matching the field name, locale.
     */
    @Attribute
    var locale: String? = null
}
