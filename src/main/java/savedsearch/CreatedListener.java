/*
 * Receives a saved search and the cached-list index it was inserted at.
 */
package savedsearch;

import com.ebay.app.search.savedSearch.models.SavedSearch;

public interface CreatedListener {
    void onSavedSearchCreated(SavedSearch savedSearch, int index);
}
