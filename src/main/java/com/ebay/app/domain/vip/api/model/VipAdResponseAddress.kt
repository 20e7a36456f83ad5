/*
 * An immutable ad address whose nine properties are all optional text. TikXml annotations map each
 * property to a prefixed child element of "ad:ad-address", and the adapter builds the instance
 * through the positional constructor, so parameter order matters.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:ad-address")
data class VipAdResponseAddress(
    @PropertyElement(name = "types:full-address") val fullAddress: String? = null,
    @PropertyElement(name = "types:street") val street: String? = null,
    @PropertyElement(name = "types:city") val city: String? = null,
    @PropertyElement(name = "types:state") val state: String? = null,
    @PropertyElement(name = "types:zip-code") val zipCode: String? = null,
    @PropertyElement(name = "types:visible-on-map") val visibleOnMap: String? = null,
    @PropertyElement(name = "types:country") val country: String? = null,
    @PropertyElement(name = "types:longitude") val longitude: String? = null,
    @PropertyElement(name = "types:latitude") val latitude: String? = null
)
