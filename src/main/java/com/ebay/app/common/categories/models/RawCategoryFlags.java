package com.ebay.app.common.categories.models;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * Java annotations used to map the incoming XML from CAPI it into our CAPI categories
 */
@Namespace(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
@Root(name = "flags")
public class RawCategoryFlags {

    /**
     * Starts as null, not an empty list, so readers must null-check before iterating.
     */
    @ElementList(inline = true, required = false)
    public List<RawCategoryFlag> mList = null;
}
