/*
 * Gson fills this from a JSON "suggestedCategories" array of category id strings. The getter
 * returns that list, or null when the key is absent.
 */
package com.ebay.app.common.categories.models;

import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiCategoryList {
    @Expose
    @SerializedName("suggestedCategories")
    private ArrayList<String> categoryIds;

    public ArrayList<String> getSuggestedCategoryIds() {
        return categoryIds;
    }
}
