/*
 * Models one ad:alert-destination XML element, with its type and status as nested elements and its
 * destination text and alert frequency as plain child values.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:alert-destination")
data class AlertDestinationItem(
    @Element(name = "ad:destination-type")
    val destinationType: AlertDestinationType? = null,

    @PropertyElement(name = "ad:destination")
    val destination: String? = null,

    @Element(name = "ad:status")
    val status: AlertDestinationStatus? = null,

    @PropertyElement(name = "ad:alert-frequency")
    val alertFrequency: Int? = null
)
