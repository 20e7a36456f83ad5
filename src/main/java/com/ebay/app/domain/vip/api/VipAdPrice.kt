package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Contains the price for the ad.
 */

@Xml(name = "ad:price")
data class VipAdPrice(
    @PropertyElement(name = "types:amount")
    val amount: String? = null,

    @Element(name = "types:price-type")
    val priceType: VipAdPriceType? = null
)
