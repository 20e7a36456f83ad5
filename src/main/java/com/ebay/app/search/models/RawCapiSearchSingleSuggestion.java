/*
 * Maps one search suggestion from XML: a required keyword, plus an optional categories element.
 * Its category entries belong to the category namespace rather than the suggestion namespace.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1", prefix = "sug")
@Root(name = "ad-search-suggestion", strict = false)
public class RawCapiSearchSingleSuggestion {

    /**
     * Required, so a suggestion without a keyword fails to parse.
     */
    @Element(name = "keyword")
    @Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public String keyword;

    @ElementList(entry = "category", name = "categories", required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/category/v1", prefix = "cat")
    public List<RawCapiSearchSuggestionCategory> categories = new ArrayList<>();
}
