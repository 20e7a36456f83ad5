/*
 * Gson root of a suggestions response. The suggestions key holds the array, and the list stays
 * empty when that key is missing.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiSearchSuggestions {

    @Expose
    @SerializedName("suggestions")
    public List<RawPapiSearchSingleSuggestion> rawSearchSuggestionList = new ArrayList<>();
}
