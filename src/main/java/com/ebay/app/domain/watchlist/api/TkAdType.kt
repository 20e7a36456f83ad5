package com.ebay.app.domain.watchlist.api

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Represents the <ad:type> xml element
 */
@Xml(name = "ad:type")
data class TkAdType(
    @PropertyElement(name = "ad:value")
    val value: String? = null
)
