/*
 * Holds the ad:position text of ad:vipInline, which is null when that child is absent.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:vipInline")
data class TkAdVipInline(
    @PropertyElement(name = "ad:position") var position: String? = null
)
