package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * Pricing type for the ad.
 */

@Xml(name = "types:price-type")
data class VipAdPriceType @JvmOverloads constructor(

    @Element(name = "types:value")
    val value: VipPriceTypeValue? = null
)
