/*
 * Holds the alert destination entries of one ad:alert-destinations XML element; the list is null
 * when the element had no entries.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:alert-destinations")
data class AlertDestination(
    @Element(name = "ad:alert-destination")
    val alertDestinations: List<AlertDestinationItem>? = null
)
