/*
 * XML model of a value with an optional localized-label attribute and text content, both
 * defaulting to null.
 */
package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.TextContent
import com.tickaroo.tikxml.annotation.Xml

@Xml
data class ValueElement(

    @Attribute(name = "localized-label")
    val localizedLabel: String? = null,

    @TextContent
    val value: String? = null
)
