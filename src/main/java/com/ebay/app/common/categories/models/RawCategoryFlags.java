package com.ebay.app.common.categories.models;

import java.util.List;

import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

/**
 * Java annotations used to map the incoming XML from CAPI it into our CAPI categories
 */
@j_2(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
@n_2(name = "flags")
public class RawCategoryFlags {

    /**
     * Starts as null, not an empty list, so readers must null-check before iterating.
     */
    @e_2(inline = true, required = false)
    public List<RawCategoryFlag> mList = null;
}
