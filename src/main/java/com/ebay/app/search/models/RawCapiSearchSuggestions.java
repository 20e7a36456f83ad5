/*
 * Acts as the Simple XML root for a suggestions response. Each ad-search-suggestion child is read
 * inline, with no wrapper element, into one RawCapiSearchSingleSuggestion.
 */
package com.ebay.app.search.models;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1", prefix = "sug")
@Root(name = "suggestions", strict = false)
public class RawCapiSearchSuggestions {

    @ElementList(entry = "ad-search-suggestion", inline = true, required = false)
    @Namespace(reference = "http://www.belrevex.com/schema/suggestion/v1")
    public List<RawCapiSearchSingleSuggestion> rawSearchSuggestionList = new ArrayList<>();
}
