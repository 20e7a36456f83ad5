package com.ebay.app.domain.vip.api

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

/**
 * Maps a value element with its localized label, e.g.
 * <attr:value localized-label="foo">bar</attr:value>
 */
@Xml(name = "attr:value")
data class VipAdResponseValueElement(
    @TextContent
    val value: String? = null,

    @Attribute(name = "localized-label")
    val localizedLabel: String? = null,
)
