/*
 * Gson model of one suggestion category, keeping only the id key as categoryId.
 */
package com.ebay.app.search.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RawPapiSearchSuggestionCategory {

    @Expose
    @SerializedName("id")
    public String categoryId;
}
