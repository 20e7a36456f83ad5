/*
 * Models one ad:alert element of a saved-search list: id comes from an attribute, description and
 * frequency from child text, and destinations, alert type and search link from nested elements
 * read by their own adapters.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * Every field defaults to null, so a missing attribute or child leaves it null.
 */
@Xml(name = "ad:alert")
data class SavedSearchListItem(
    @Attribute(name = "id")
    val id: String? = null,
    @Element(name = "ad:alert-destinations")
    val alertDestinations: AlertDestination? = null,
    @Element(name = "ad:alert-type")
    val alertType: AlertType? = null,
    @PropertyElement(name = "ad:alert-frequency")
    val alertFrequency: Int? = null,
    @Element(name = "ad:search-link")
    val searchLink: SearchLink? = null,
    @PropertyElement(name = "ad:search-description")
    val searchDescription: String? = null
)
