/*
 * Immutable price with amount text and an optional structured price type, each null when its child
 * element is missing.
 */
package com.velderex.similarads.api

import com.ebay.app.common.models.ad.raw.TkPriceType
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:price")
data class TkAdPrice(
    @PropertyElement(name = "types:amount") val amount: String? = null,
    @Element(name = "types:price-type") val priceType: TkPriceType? = null
)
