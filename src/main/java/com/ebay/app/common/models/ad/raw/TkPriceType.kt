package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * The types:price-type element of an ad price; its types:value child holds the type name
 * (e.g. FIXED, NEGOTIABLE).
 */
@Xml(name = "types:price-type")
data class TkPriceType(
    @Element(name = "types:value") var value: TkTypeValue? = null
)
