package com.ebay.app.common.categories.models;

import rh0.j_2;
import rh0.n_2;
import rh0.p_2;

/**
 * Java annotations used to map the incoming XML from CAPI it into our CAPI categories
 */
@j_2(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
@n_2(name = "flag")
public class RawCategoryFlag {
    /**
     * Holds the text of one flag.
     */
    @p_2
    public String flag;
}
