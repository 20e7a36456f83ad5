package com.ebay.app.common.categories.models;

import java.util.List;

import rh0.c_2;
import rh0.e_2;
import rh0.j_2;
import rh0.n_2;

/**
 *
 * Java annotations used to map the incoming XML from CAPI it into our CAPI categories
 */
@j_2(prefix = "cat", reference = "http://www.belrevex.com/schema/category/v1")
@n_2(strict = false)
public class RawCapiCategory {
    /**
     * Fields have no initializer, so each stays null until set.
     */
    @rh0.a_2(name = "id", required = false)
    public String mId;

    @c_2(name = "localized-name", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/category/v1")
    public String mName;

    @c_2(name = "id-name", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/category/v1")
    public String mIdName;

    /**
     * Held as a String, not an int, so callers must parse it and handle null.
     */
    @c_2(name = "max-location-level", required = false)
    @j_2(reference = "http://www.belrevex.com/schema/category/v1")
    public String maxLocationLevel;

    @c_2(name = "flags", required = false)
    public RawCategoryFlags mFlags;

    /**
     * Children nest as further RawCapiCategory entries, giving a tree of any depth.
     */
    @e_2(entry = "category", inline = true, required = false)
    @j_2(reference = "http://www.belrevex.com/schema/category/v1")
    public List<RawCapiCategory> mChildCategories;

    public RawCapiCategory(){}

    /**
     * Sets only the id; every other field stays null.
     */
    public RawCapiCategory(String id){
        mId = id;
    }
}
