/*
 * Callback run when a saved search leaves the shared cached list.
 */
package savedsearch;

import com.ebay.app.search.savedSearch.models.SavedSearch;

public interface DeletedListener {
    void onSavedSearchDeleted(SavedSearch savedSearch);
}
