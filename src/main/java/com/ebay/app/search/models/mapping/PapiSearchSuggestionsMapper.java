/*
 * mapFromRaw returns null for null input; otherwise it wraps the flat list from getSuggestionList.
 * In that list each keyword becomes one Suggestion per category it lists, or a single Suggestion
 * with no category when it lists none.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.common.models.Suggestion;
import com.ebay.app.search.models.RawPapiSearchSingleSuggestion;
import com.ebay.app.search.models.RawPapiSearchSuggestionCategory;
import com.ebay.app.search.models.RawPapiSearchSuggestions;
import com.ebay.app.search.models.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;

/**
 * Mappings to convert the search suggestions raw object from the PAPI server to the object expected by the Android
 * application.
 */
public class PapiSearchSuggestionsMapper implements Mapper<SearchSuggestions, RawPapiSearchSuggestions> {
    private List<Suggestion> getSuggestionList(RawPapiSearchSuggestions rawSearchSuggestions) {
        List<Suggestion> PapiSuggestions = new ArrayList<>();
        List<RawPapiSearchSingleSuggestion> searchSuggestionsResponses = rawSearchSuggestions.rawSearchSuggestionList;
        // A null suggestion list yields an empty list, not null.
        if (searchSuggestionsResponses != null) {
            for (RawPapiSearchSingleSuggestion response : searchSuggestionsResponses) {
                List<RawPapiSearchSuggestionCategory> categories = response.categories;
                // Example: keyword sofa with categories 5 and 7 gives (sofa, 5) and (sofa, 7); a
                // null or empty category list gives one (sofa, null). The output follows input
                // order.
                if (categories != null && categories.size() > 0) {
                    for (RawPapiSearchSuggestionCategory rawSuggestionCategory : categories) {
                        PapiSuggestions.add(new Suggestion(response.keyword, rawSuggestionCategory.categoryId));
                    }
                } else {
                    PapiSuggestions.add(new Suggestion(response.keyword, null));
                }
            }
        }
        return PapiSuggestions;
    }

    @Override
    public SearchSuggestions mapFromRaw(RawPapiSearchSuggestions rawSearchSuggestions) {
        // Null input is returned as null, unlike the saved-search list mappers, which always
        // return an object.
        if (rawSearchSuggestions == null) {
            return null;
        }

        return new SearchSuggestions(getSuggestionList(rawSearchSuggestions));
    }
}
