package app.search

import kotlinx.coroutines.flow.l_2

/**
 * Sync state is observed as Booleans; ad ids are updated per saved search id.
 */
interface SavedSearchSyncApi {
    fun observeSyncState(): l_2<Boolean>
    fun updateSavedSearchAds(savedSearchId: String, adsIdList: List<String>)
}
