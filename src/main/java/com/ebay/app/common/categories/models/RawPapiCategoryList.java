package com.ebay.app.common.categories.models;

import java.util.ArrayList;

import xr.c_2;

public class RawPapiCategoryList {
    @xr.a_2
    @c_2("suggestedCategories")
    private ArrayList<String> categoryIds;

    /**
     * Returns the field itself, not a copy, and null if it was never set.
     */
    public ArrayList<String> getSuggestedCategoryIds() {
        return categoryIds;
    }
}
