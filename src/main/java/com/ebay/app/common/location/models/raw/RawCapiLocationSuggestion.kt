/*
 * Maps one location-suggestion element of a suggestions XML response onto mutable fields through
 * Simple XML, with strict = false so unknown child elements are skipped instead of failing the
 * parse.
 */
package com.ebay.app.common.location.models.raw

import org.simpleframework.xml.Element
import org.simpleframework.xml.Namespace
import org.simpleframework.xml.Root

/**
 * Raw XML representation of a single location suggestion.
 */

@Namespace(prefix = "sug", reference = "http://www.marketplace.example/schema/suggestions/v1")
@Root(name = "location-suggestion", strict = false)
class RawCapiLocationSuggestion {

    @Namespace(reference = "http://www.marketplace.example/schema/suggestions/v1")
    @field:Element(name = "keyword")
    var keyword: String? = null

    @Namespace(reference = "http://www.marketplace.example/schema/suggestions/v1")
    @field:Element(name ="suggestion-type")
    var suggestionType: String? = null

    @Namespace(reference = "http://www.marketplace.example/schema/suggestions/v1")
    @field:Element(name = "location")
    var location: RawCapiLocation? = null

}
