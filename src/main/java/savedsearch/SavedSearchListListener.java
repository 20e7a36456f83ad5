/*
 * Receives a fetched page of saved searches, or an API error through the inherited callback.
 */
package savedsearch;

import app.network.ApiErrorListener;

import com.ebay.app.search.savedSearch.models.SavedSearchList;

public interface SavedSearchListListener extends ApiErrorListener {
    void onResults(SavedSearchList results);
}
