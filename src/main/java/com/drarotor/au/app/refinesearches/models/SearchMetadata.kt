/*
 * Holds the options a search can be refined by, as read from an ads-search-options XML element.
 * Each constructor property maps to a qualified child tag, and the attribute list sits inside an
 * attr:attributes wrapper. Every property is optional and defaults to null.
 */
package com.drarotor.au.app.refinesearches.models

import com.velderex.network.api.capi.model.CapiAttribute
import com.velderex.network.api.capi.model.DependentAttribute
import com.velderex.network.api.capi.model.MetadataOption
import com.velderex.network.api.capi.model.SupportedValuesContainer
import com.velderex.network.api.capi.model.SupportedValuesContainerAdType
import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.Xml

@Xml(
  name = "ads-search-options",
  writeNamespaces = [
    "ad=http://www.belrevex.com/schema/ad/v1",
    "types=http://www.belrevex.com/schema/types/v1",
    "attr=http://www.belrevex.com/schema/attribute/v1"
  ]
)
data class SearchMetadata(
  @Element(name = "attr:attribute") @Path("attr:attributes") val attributes: List<CapiAttribute>? = null,
  @Element(name = "ad:sortType") val sortTypes: SupportedValuesContainer? = null,
  @Element(name = "ad:priceType") val priceTypes: SupportedValuesContainer? = null,
  @Element(name = "ad:adType") val adTypes: SupportedValuesContainerAdType? = null,
  @Element(name = "ad:distance") val distance: SupportedValuesContainer? = null,
  @Element(name = "ad:minPrice") val minPrice: MetadataOption? = null,
  @Element(name = "ad:maxPrice") val maxPrice: MetadataOption? = null,
  @Element(name = "attr:dependent-attributes") val dependentAttributesContainer: DependentAttributesContainer? = null
) {
  /**
   * Declared outside the constructor, so parsing never sets it and the data-class equals,
   * hashCode, toString and copy ignore it.
   */
  val keyword: String? = null

  /**
   * Null when the dependent-attributes element was absent; otherwise the container's list.
   */
  val dependentAttributes: List<DependentAttribute>?
    get() = dependentAttributesContainer?.dependentAttributes

  /**
   * True only when both bounds are present and neither reports isEmpty; for example, a minPrice
   * with no maxPrice gives false. The null checks allow smart casts because both properties are
   * vals.
   */
  fun hasPriceRange(): Boolean {
    return maxPrice != null && !maxPrice.isEmpty() && minPrice != null && !minPrice.isEmpty()
  }
}
