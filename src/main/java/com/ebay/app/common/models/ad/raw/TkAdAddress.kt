/*
 * Maps the ad:ad-address XML element through TikXml: each property takes the text of one
 * namespaced types child element, and every value stays a raw string, including coordinates,
 * radius and the visible-on-map flag, for callers to parse.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Properties are mutable and default to null, so any child element absent from the XML leaves its
 * property null.
 */
@Xml(name = "ad:ad-address")
data class TkAdAddress(
    @PropertyElement(name = "types:full-address")
    var fullAddress: String? = null,

    @PropertyElement(name = "types:street")
    var street: String? = null,

    @PropertyElement(name = "types:city")
    var city: String? = null,

    @PropertyElement(name = "types:radius")
    var radius: String? = null,

    @PropertyElement(name = "types:state")
    var state: String? = null,

    @PropertyElement(name = "types:zip-code")
    var zipCode: String? = null,

    @PropertyElement(name = "types:visible-on-map")
    var visibleOnMap: String? = null,

    @PropertyElement(name = "types:country")
    var country: String? = null,

    @PropertyElement(name = "types:longitude")
    var longitude: String? = null,

    @PropertyElement(name = "types:latitude")
    var latitude: String? = null
)
