package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Type of the ad.
 */

@Xml(name = "ad:type")
data class VipAdType @JvmOverloads constructor(

    @PropertyElement(name = "ad:value")
    val value: String? = null
)
