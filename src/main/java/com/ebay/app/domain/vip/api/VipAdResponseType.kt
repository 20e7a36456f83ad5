/*
 * Immutable model for ad:type, holding the optional text of its ad:value child.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:type")
data class VipAdResponseType(
    @PropertyElement(name = "ad:value")
    val value: String? = null,
)
