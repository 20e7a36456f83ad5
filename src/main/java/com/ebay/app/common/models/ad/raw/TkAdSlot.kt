/*
 * Holds the three optional child elements of an ad:adSlot; TkAdSlot$$TypeAdapter builds it from
 * XML through these named constructor arguments and writes it back.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name="ad:adSlot")
data class TkAdSlot(
    @Element(name="ad:adSlotType") var adSlotType: TkAdSlotType? = null,
    @Element(name="ad:vipCustomTab") var vipCustomTab: TkAdVipCustomTab? = null,
    @Element(name="ad:vipInline") var vipInline: TkAdVipInline? = null
)
