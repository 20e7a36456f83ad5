/*
 * Models the XML alerts root as an optional list of saved-search items plus optional paging, both
 * null when absent.
 */
package com.ebay.app.domain.savedsearches.api.model

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "ad:alerts")
data class SavedSearchesListResponse(

    @Element(name = "ad:alert")
    val alerts: List<SavedSearchListItem>? = null,

    @Element(name = "types:paging")
    val paging: Paging? = null
)
