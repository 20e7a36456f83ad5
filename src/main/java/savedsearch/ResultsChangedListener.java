/*
 * Receives a copy of the cached saved search list when results change.
 */
package savedsearch;

import com.ebay.app.search.savedSearch.models.SavedSearchList;

public interface ResultsChangedListener {
    void onResultsChanged(SavedSearchList savedSearchList);
}
