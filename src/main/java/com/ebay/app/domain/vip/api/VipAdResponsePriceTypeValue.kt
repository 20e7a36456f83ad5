/*
 * Maps a types:value XML element, keeping its text content as value.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "types:value")
data class VipAdResponsePriceTypeValue(
    @TextContent
    val value: String? = null
)
