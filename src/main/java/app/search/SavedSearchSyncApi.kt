/*
 * Contract for observing saved-search sync state and replacing a saved search's ad id list.
 */
package app.search

import kotlinx.coroutines.flow.MutableSharedFlow

interface SavedSearchSyncApi {
    fun observeSyncState(): MutableSharedFlow<Boolean>
    fun updateSavedSearchAds(savedSearchId: String, adsIdList: List<String>)
}
