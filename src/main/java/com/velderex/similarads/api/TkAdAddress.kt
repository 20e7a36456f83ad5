/*
 * Immutable city and state of an ad, each mapped to text in its own types: element.
 */
package com.velderex.similarads.api

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:ad-address")
data class TkAdAddress(
        @PropertyElement(name = "types:city") val city: String? = null,
        @PropertyElement(name = "types:state") val state: String? = null
)
