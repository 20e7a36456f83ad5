/*
 * Wraps an element's text content as a nullable string.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "types:value")
data class VipAdResponsePriceTypeValue(@TextContent val value: String? = null)
