/*
 * mapFromRaw returns null for null input; otherwise it wraps the flat list from getSuggestionList.
 * In that list each keyword becomes one Suggestion per category it lists, or a single Suggestion
 * with no category when it lists none.
 */
package com.ebay.app.search.models.mapping;

import com.ebay.app.common.models.Suggestion;
import com.ebay.app.search.models.RawCapiSearchSingleSuggestion;
import com.ebay.app.search.models.RawCapiSearchSuggestionCategory;
import com.ebay.app.search.models.RawCapiSearchSuggestions;
import com.ebay.app.search.models.SearchSuggestions;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;

/**
 * Mappings to convert the search suggestions raw object from the CAPI server to the object expected by the Android
 * application.
 */
public class CapiSearchSuggestionsMapper implements Mapper<SearchSuggestions, RawCapiSearchSuggestions> {
    private List<Suggestion> getSuggestionList(RawCapiSearchSuggestions rawSearchSuggestions) {
        List<Suggestion> capiSuggestions = new ArrayList<>();
        List<RawCapiSearchSingleSuggestion> searchSuggestionsResponses = rawSearchSuggestions.rawSearchSuggestionList;
        // A null suggestion list yields an empty list, not null.
        if (searchSuggestionsResponses != null) {
            for (RawCapiSearchSingleSuggestion response : searchSuggestionsResponses) {
                List<RawCapiSearchSuggestionCategory> categories = response.categories;
                // Example: keyword bike with categories 10 and 20 gives (bike, 10) and (bike, 20);
                // with a null or empty category list it gives one (bike, null). The output follows
                // input order.
                if (categories != null && categories.size() > 0) {
                    for (RawCapiSearchSuggestionCategory rawSuggestionCategory : categories) {
                        capiSuggestions.add(new Suggestion(response.keyword, rawSuggestionCategory.categoryId));
                    }
                } else {
                    capiSuggestions.add(new Suggestion(response.keyword, null));
                }
            }
        }
        return capiSuggestions;
    }

    @Override
    public SearchSuggestions mapFromRaw(RawCapiSearchSuggestions rawSearchSuggestions) {
        // Null input is returned as null, unlike the saved-search list mappers, which always
        // return an object.
        if (rawSearchSuggestions == null) {
            return null;
        }

        return new SearchSuggestions(getSuggestionList(rawSearchSuggestions));
    }
}
