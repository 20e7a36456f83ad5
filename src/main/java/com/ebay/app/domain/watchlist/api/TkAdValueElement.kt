package com.ebay.app.domain.watchlist.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

/**
 * Represents the attr:value xml element
 */
@Xml(name = "attr:value")
data class TkAdValueElement(

    /** the element's value **/
    @TextContent
    val value: String? = null,

    /** localized-label attribute value **/
    @Attribute(name = "localized-label")
    val localizedLabel: String? = null
)
