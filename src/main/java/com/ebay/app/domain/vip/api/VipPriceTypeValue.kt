/*
 * Immutable model of one types:value XML element holding only its text.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "types:value")
data class VipPriceTypeValue(
    @TextContent
    val value: String? = null,
)
