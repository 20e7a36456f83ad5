/*
 * Immutable model of one attr:value XML element: optional text content plus an optional
 * localized-label attribute.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "attr:value")
data class VipAdValueElement(
    @TextContent
    val value: String? = null,

    @Attribute(name = "localized-label")
    val localizedLabel: String? = null,
)
