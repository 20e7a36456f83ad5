/*
 * Data model for one stat:stat XML element, whose adId, type and value properties are read from
 * its stat:adId, stat:type and stat:value child elements.
 */
package com.ebay.app.domain.vip.api.model.seller

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "stat:stat")
data class RawAdStatus (

    @PropertyElement(name = "stat:adId")
    val adId: String?,

    @PropertyElement(name = "stat:type")
    val type: String?,

    @PropertyElement(name = "stat:value")
    val value: String?
)
