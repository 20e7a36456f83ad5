/*
 * Maps an ad:price XML element: the types:amount text becomes amount, and the types:price-type
 * child becomes priceType.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:price")
data class VipAdResponsePrice(
    @PropertyElement(name = "types:amount")
    val amount: String? = null,
    @Element(name = "types:price-type")
    val priceType: VipAdResponsePriceType? = null
)
