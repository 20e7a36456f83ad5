/*
 * Maps one feat:feature-active XML element: display and name come from its attributes, and the
 * start and end times are read as text from child elements.
 */
package com.ebay.app.common.models.ad.raw

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * The date-times stay plain strings, so nothing here checks their format or that the start comes
 * before the end.
 */
@Xml(name = "feat:feature-active")
data class TkFeatureActive(
    @Attribute(name = "display")
    var display: String? = null,

    @Attribute(name = "name")
    var name: String? = null,

    @PropertyElement(name = "feat:start-date-time")
    var startDateTime: String? = null,

    @PropertyElement(name = "feat:end-date-time")
    var endDateTime: String? = null
)
