package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

/**
 * model for <attr:attribute name="" localized-label="">
 */
@Xml(name = "attr:attribute")
data class VipAdResponseAttribute(
    @Attribute val name: String? = null,
    @Attribute(name="localized-label") val localizedLabel: String? = null,

    @Element(name="attr:value") val valueElements: List<VipAdResponseValueElement>? = null
)
