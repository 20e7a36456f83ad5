/*
 * Holds the search options carried by an ad:ads-search-options XML element: attribute definitions,
 * supported sort, price, ad and distance values, price bounds and dependent attributes. Every one
 * of them is optional and null by default. Its TikXml annotations name the same tags and namespace
 * prefixes that SearchMetadata$$TypeAdapter reads and writes.
 */
package com.ebay.app.domain.refine.model

import com.velderex.network.api.capi.model.CapiAttribute
import com.velderex.network.api.capi.model.MetadataOption
import com.velderex.network.api.capi.model.SupportedValuesContainer
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.Xml

@Xml(
    name = "ad:ads-search-options",
    writeNamespaces = [
        "ad=http://www.belrevex.com/schema/ad/v1",
        "types=http://www.belrevex.com/schema/types/v1",
        "attr=http://www.belrevex.com/schema/attribute/v1"]
)
data class SearchMetadata(
    @Path("attr:attributes")
    @Element(name = "attr:attribute")
    val attributes: List<CapiAttribute>? = null,
    @Element(name = "ad:sortType") val sortTypes: SupportedValuesContainer? = null,
    @Element(name = "ad:priceType") val priceTypes: SupportedValuesContainer? = null,
    @Element(name = "ad:adType") val adTypes: SupportedValuesContainer? = null,
    @Element(name = "ad:distance") val distance: SupportedValuesContainer? = null,
    @Element(name = "ad:minPrice") val minPrice: MetadataOption? = null,
    @Element(name = "ad:maxPrice") val maxPrice: MetadataOption? = null,
    @Element(name = "attr:dependent-attributes") val dependentAttributesContainer: DependentAttributesContainer? = null
)
