/*
 * Model for an attr:value element whose text content becomes value and whose localized-label
 * attribute becomes localizedLabel; both may be null.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "attr:value")
data class VipAdResponseValueElement(
    @TextContent
    val value: String? = null,
    @Attribute(name = "localized-label")
    val localizedLabel: String? = null
)
