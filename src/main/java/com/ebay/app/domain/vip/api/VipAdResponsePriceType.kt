/*
 * Maps a types:price-type XML element to its optional nested types:value child.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "types:price-type")
data class VipAdResponsePriceType(
    @Element(name = "types:value")
    val value: VipAdResponsePriceTypeValue? = null
)
