/*
 * Turns a raw PAPI saved-search list response into a SavedSearchList, taking the total from the
 * paging block through getNumFound and mapping each raw entry with PapiSavedSearchMapper in order.
 * A null response or paging block leaves numFound at 0, and a null response or entry list leaves
 * the list empty, but the result and its list are never null.
 */
package com.ebay.app.search.models.mapping;

import androidx.annotation.NonNull;

import com.ebay.app.search.models.RawPapiSavedSearch;
import com.ebay.app.search.models.RawPapiSavedSearchList;
import com.ebay.app.search.savedSearch.models.SavedSearch;
import com.ebay.app.search.savedSearch.models.SavedSearchList;

import java.util.ArrayList;
import java.util.List;

import app.api.proxy.Mapper;

public class PapiSavedSearchListMapper implements Mapper<SavedSearchList, RawPapiSavedSearchList> {

    @NonNull
    @Override
    public SavedSearchList mapFromRaw(RawPapiSavedSearchList from) {
        // The count comes from the server's paging block, not from the entries mapped below, so it
        // can differ from the list size.
        int numFound = 0;
        if ((from != null) && (from.getRawPaging() != null)) {
            numFound = from.getRawPaging().getNumFound();
        }
        SavedSearchList returnValue = new SavedSearchList();
        returnValue.numFound = numFound;
        List<SavedSearch> searchList = new ArrayList<>();
        PapiSavedSearchMapper mapper = new PapiSavedSearchMapper();
        if (from != null) {
            List<RawPapiSavedSearch> rawPapiSavedSearches = from.rawPapiSavedSearches;
            if (rawPapiSavedSearches != null) {
                for (RawPapiSavedSearch search : from.rawPapiSavedSearches) {
                    searchList.add(mapper.mapFromRaw(search));
                }
            }
        }
        returnValue.savedSearches = searchList;
        return returnValue;
    }
}
