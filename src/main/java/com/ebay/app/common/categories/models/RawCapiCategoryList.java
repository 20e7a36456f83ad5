package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Java annotations used to map the incoming XML from CAPI it into our CAPI categories
 */
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
@Root(strict = false)
public class RawCapiCategoryList {
    @Attribute(required = false)
    public String locale;

    /**
     * Holds only the top level. Deeper levels hang off each entry's child list.
     */
    @ElementList(entry = "category", empty = false, inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiCategory> topCategories;
}
