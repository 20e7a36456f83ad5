package com.ebay.app.common.categories.models;

import java.util.List;

import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

/**
 * Java annotations used to map the incoming XML from CAPI it into our CAPI categories
 */
@j_2(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
@n_2(strict = false)
public class RawCapiCategoryList {
    @rh0.a_2(required = false)
    public String locale;

    /**
     * Holds only the top level. Deeper levels hang off each entry's child list.
     */
    @e_2(entry = "category", empty = false, inline = true, required = false)
    @j_2(reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiCategory> topCategories;
}
