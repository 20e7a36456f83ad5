/*
 * Represents the save-search nudge as an Ad entry that tracks whether a search has been saved.
 * Each instance registers with SavedSearchManager when built and stays registered until destroy is
 * called. The create and delete callbacks set isSavedSearch.
 */
package com.ebay.app.search.models

import com.ebay.app.common.models.AdInterface
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.search.savedSearch.models.SavedSearch
import savedsearch.CreatedListener
import savedsearch.DeletedListener
import savedsearch.SavedSearchManager

class SaveSearchNudge :
    Ad(),
    CreatedListener,
    DeletedListener {

    init {
        SavedSearchManager.addCreatedListener(this)
        SavedSearchManager.addDeletedListener(this)
    }

    /**
     * Starts false whatever searches already exist, because this initializer runs after the init
     * block; afterwards it reflects only the latest create or delete event.
     */
    var isSavedSearch = false

    override fun destroy() {
        SavedSearchManager.removeCreatedListener(this)
        SavedSearchManager.removeDeletedListener(this)
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun getAdProvider(): AdInterface.AdProvider {
        return AdInterface.AdProvider.SAVE_SEARCH_NUDGE
    }

    override fun equals(other: Any?): Boolean {
        return other is SaveSearchNudge
    }

    override fun hashCode(): Int {
        return SaveSearchNudge::class.java.hashCode()
    }

    override fun onSavedSearchCreated(savedSearch: SavedSearch, index: Int) {
        isSavedSearch = true
    }

    override fun onSavedSearchDeleted(savedSearch: SavedSearch) {
        isSavedSearch = false
    }
}
