package com.ebay.app.search.savedSearch.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the user's saved searches and the total the server counts.
 */
public class SavedSearchList {
    public int numFound;
    public List<SavedSearch> savedSearches = new ArrayList<>();

    /** A new list with the same searches and total, so later changes to this one do not show in it. */
    public SavedSearchList copy() {
        SavedSearchList copy = new SavedSearchList();
        copy.numFound = numFound;
        copy.savedSearches = new ArrayList<>(savedSearches);
        return copy;
    }

    public void clear() {
        savedSearches.clear();
        numFound = 0;
    }

    public boolean hasNewResults() {
        for (SavedSearch search : savedSearches) {
            if (search.hasNewResults()) {
                return true;
            }
        }
        return false;
    }
}
