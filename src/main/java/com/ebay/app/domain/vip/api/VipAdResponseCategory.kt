/*
 * Holds a cat:category element: its id attribute and the text of its cat:localized-name child,
 * each null when absent.
 */
package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "cat:category")
data class VipAdResponseCategory(
    @Attribute val id: String? = null,
    @PropertyElement(name = "cat:localized-name") val localizedName: String? = null
)
