package com.ebay.app.search.savedSearch.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's saved searches and the total the server counts.
 */
public class SavedSearchList {
    public int numFound;
    public List<SavedSearch> savedSearches = new ArrayList<>();

    public boolean hasNewResults() {
        for (SavedSearch search : savedSearches) {
            if (search.hasNewResults()) {
                return true;
            }
        }
        return false;
    }
}
