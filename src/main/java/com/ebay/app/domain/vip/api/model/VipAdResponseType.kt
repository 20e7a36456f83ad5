/*
 * Model for an ad:type element holding the text of its optional ad:value child.
 */
package com.ebay.app.domain.vip.api.model

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name="ad:type")
data class VipAdResponseType(
        @PropertyElement(name="ad:value")
        val value: String? = null
)
