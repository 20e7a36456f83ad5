/*
 * Root wrapper for a suggestions response that gathers every location-suggestion child into one
 * list.
 */
package com.ebay.app.common.location.models.raw

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * Raw XML representation of a list of location suggestions.
 */
@Namespace(prefix = "sug", reference = "http://www.marketplace.example/schema/suggestions/v1")
@Root(name = "suggestions", strict = false)
class RawCapiLocationSuggestionList {

    /**
     * inline = true reads the repeated elements directly under the root with no enclosing list
     * element, and required = false leaves the list null rather than empty when none appear.
     */
    @Namespace(prefix = "sug",reference = "http://www.marketplace.example/schema/suggestions/v1")
    @field:ElementList(name = "location-suggestion", inline = true, required = false)
    var rawLocationSuggestions: MutableList<RawCapiLocationSuggestion>? = null

}
