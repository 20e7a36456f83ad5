/*
 * Contract for registering a callback that receives saved-search results.
 */
package app.savedsearch

import app.savedsearches.SavedSearchCallback

interface SavedSearchRegistrar {
    fun setSavedSearchSuccessListener(savedSearchSuccessListener: SavedSearchCallback)
}
