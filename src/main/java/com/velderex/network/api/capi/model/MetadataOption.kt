package com.velderex.network.api.capi.model

import com.tickaroo.tikxml.annotation.Attribute
import com.tickaroo.tikxml.annotation.Xml

/**
 * A single search option of the search metadata (e.g. ad:minPrice / ad:maxPrice), read from its
 * search-param and write attributes. A missing search-param, or the literal "unsupported", means
 * the option cannot be searched on.
 */
@Xml
class MetadataOption constructor(
    @param:Attribute(name = "search-param")
    var searchParam: String? = null,
    @param:Attribute(name = "write")
    val write: String? = null
) {
    /** True when the option carries no usable search parameter. */
    fun isEmpty(): Boolean = searchParam.isNullOrBlank() || "unsupported" == searchParam

    /** Replaces the search-param status, e.g. "unsupported" to switch the option off. */
    fun setSupportStatus(status: String?) {
        searchParam = status
    }
}
