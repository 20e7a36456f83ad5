/*
 * Turns a raw CAPI saved-search list response into the app's SavedSearchList, copying the paging
 * total and mapping each raw entry through CapiSavedSearchMapper in response order. A null
 * response or missing paging block gives numFound 0, and a null response or null entry list gives
 * an empty list, so the result and its list are never null.
 */
package com.ebay.app.search.models.mapping;

import androidx.annotation.NonNull;

import com.ebay.app.search.models.RawCapiSavedSearch;
import com.ebay.app.search.models.RawCapiSavedSearchList;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;

public class CapiSavedSearchListMapper implements Mapper<SavedSearchList, RawCapiSavedSearchList> {

    @NonNull
    @Override
    public SavedSearchList mapFromRaw(RawCapiSavedSearchList response) {
        // numFound comes from the server's paging block, not from how many entries are mapped
        // below, so it can differ from the size of savedSearches.
        int numFound = 0;
        if ((response != null) && (response.getRawPaging() != null)) {
            numFound = response.getRawPaging().numFound;
        }
        SavedSearchList returnValue = new SavedSearchList();
        returnValue.numFound = numFound;
        List<SavedSearch> savedSearches = new ArrayList<>();
        CapiSavedSearchMapper mapper = new CapiSavedSearchMapper();
        if (response != null) {
            List<RawCapiSavedSearch> searches = response.rawCapiSavedSearches;
            if (searches != null) {
                for (RawCapiSavedSearch search : response.rawCapiSavedSearches) {
                    savedSearches.add(mapper.mapFromRaw(search));
                }
            }
        }
        returnValue.savedSearches = savedSearches;
        return returnValue;
    }
}
