package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Indicates the ad status
 */

@Xml(name = "ad:ad-status")
data class VipAdStatus @JvmOverloads constructor(

    @PropertyElement(name = "ad:value")
    val value: String? = null
)
