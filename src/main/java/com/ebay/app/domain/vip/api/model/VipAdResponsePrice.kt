/*
 * Describes a price as its amount text plus an optional price type. Both default to null, so a
 * price element with neither child still parses.
 */
package com.ebay.app.domain.vip.api.model

import com.ebay.app.domain.vip.api.VipAdResponsePriceType
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:price")
data class VipAdResponsePrice(
    @PropertyElement(name = "types:amount") val amount: String? = null,
    @Element(name = "types:price-type") val priceType: VipAdResponsePriceType? = null)
