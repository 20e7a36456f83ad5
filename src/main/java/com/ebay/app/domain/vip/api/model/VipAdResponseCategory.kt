package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * model for <cat:category>
 */
@Xml(name = "cat:category")
data class VipAdResponseCategory(
    @Attribute val id: String? = null,
    @PropertyElement(name="cat:localized-name") val localizedName: String? = null,
    @PropertyElement(name="cat:l1-name") val l1Name: String? = null
)
