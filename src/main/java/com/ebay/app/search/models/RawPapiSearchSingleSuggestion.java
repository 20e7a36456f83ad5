/*
 * Gson model of one search suggestion: its keyword and the categories it points to, read from the
 * keyword and categories keys.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiSearchSingleSuggestion {

    @Expose
    @SerializedName("keyword")
    public String keyword;

    @Expose
    @SerializedName("categories")
    public List<RawPapiSearchSuggestionCategory> categories = new ArrayList<>();
}
