/*
 * Combines the creation callback and the API error callback into the single observer that saves
 * report to.
 */
package savedsearch;

import app.network.ApiErrorListener;

public interface SavedSearchObserver extends CreatedListener, ApiErrorListener {
}
