/*
 * Maps a search-options XML response, through Simple XML annotations, to the attributes, dependent
 * attributes and supported values for distance, sort type, price type, price bounds and ad type.
 * Because the root is not strict, unknown elements are skipped. Because no element is required, an
 * element that is absent leaves its field null. isPriceRangeSearchSupported reads the two price
 * bound options to decide whether a price range can be searched.
 */
package com.ebay.app.search.models;

import com.ebay.app.common.categories.models.RawDependentAttribute;
import com.ebay.app.common.models.ad.SupportedValuesContainer;
import com.ebay.app.common.models.ad.raw.RawCapiAttribute;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import java.util.List;

@Root(name = "ads-search-options", strict = false)
@Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1")
@NamespaceList({
        @Namespace(prefix = "ad", reference = "http://www.belrevex.com/schema/ad/v1"),
        @Namespace(prefix = "type", reference = "http://www.belrevex.com/schema/types/v1"),
        @Namespace(prefix = "attr", reference = "http://www.belrevex.com/schema/attribute/v1")
})
public class SearchMetaData {

    // Each entry element is named "attribute" inside an "attributes" wrapper.
    @ElementList(entry="attribute", name="attributes", required=false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawCapiAttribute> attributesList;

    @ElementList(entry="dependent-attribute", name="dependent-attributes", required=false)
    @Namespace(reference = "http://www.belrevex.com/schema/attribute/v1")
    public List<RawDependentAttribute> dependentAttributes;

    @Element(required = false, name = "distance")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer distance;

    @Element(required = false, name = "sortType")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer sortTypes;

    @Element(required = false, name = "priceType")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer priceTypes;

    @Element(required = false, name = "minPrice")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption minPrice;

    @Element(required = false, name = "maxPrice")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public MetaDataOption maxPrice;

    @Element(required = false, name = "adType")
    @Namespace(reference = "http://www.belrevex.com/schema/ad/v1")
    public SupportedValuesContainer adTypes;

    // Needs both bounds present and neither disabled; if either is missing or disabled, the result
    // is false.
    public boolean isPriceRangeSearchSupported() {
        return (maxPrice != null && minPrice != null && !maxPrice.disabledForSearch() && !minPrice.disabledForSearch());
    }

    // Has no annotation, so it is not filled from the XML and callers must set it.
    public String categoryId;
}
