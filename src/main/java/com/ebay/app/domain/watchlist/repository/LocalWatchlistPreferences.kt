/*
 * Keeps a list of pending (ad id, watchlist action) pairs in a preference store under
 * selectionsKey, serialized through WatchlistCache. getStoredActions reads and deserializes that
 * list. recordAction and removeAction each load it through getStoredActions, change it in place
 * and write the whole serialized list back. When nothing can be read, both leave storage
 * untouched.
 */
package com.ebay.app.domain.watchlist.repository

import actions.WatchlistActions
import android.content.Context
import com.ebay.app.domain.watchlist.R
import com.ebay.app.domain.watchlist.WatchlistCache
import app.prefs2.PreferenceStore

/**
 * Manages the actions to be performed when the user has history of pending actions
 */
class LocalWatchlistPreferences(
    private val appContext: Context,
    private val watchlistStorageUtils: WatchlistCache,
    private val selectionsKey: String = appContext.getString(R.string.WatchlistSelectionsKey),
    private val ebayPrefs: PreferenceStore = PreferenceStore(appContext.getString(R.string.WatchlistSharedPrefName))
) {
    /**
     * Checked by getStoredActions before it reads storage; while it is null, every call
     * deserializes the stored list again.
     */
    private var cachedActions: StoredActions? = null

    data class WatchlistStorageModel(
        val adId: String,
        val action: WatchlistActions
    )

    data class StoredActions(
        val actions: MutableList<WatchlistStorageModel>
    )

    @Synchronized
    fun recordAction(adId: String, action: WatchlistActions) {
        /**
         * When getStoredActions returns null, the let block is skipped and the action is not
         * recorded.
         */
        getStoredActions()?.let { it ->
            val existingActions = it.actions.any { it.adId == adId && it.action == action }

            // An identical (adId, action) pair is never added twice, so recording the same action
            // again writes nothing.
            if (!existingActions) {
                it.actions.add(WatchlistStorageModel(adId, action))

                ebayPrefs.putStringList(appContext, selectionsKey, watchlistStorageUtils.serialize(StoredActions(it.actions)))
            }
        }
    }

    fun getStoredActions(): StoredActions? {
        if (cachedActions == null) {
            return try {
                // Only the first string of the stored list is passed to deserialize. Any exception
                // from reading or parsing gives null, which callers treat as nothing stored.
                val sharedPrefs = ebayPrefs.getStringList(appContext, selectionsKey).firstOrNull()
                watchlistStorageUtils.deserialize(sharedPrefs)
            }
             catch (e: Exception) {
                null
            }
        }

        return cachedActions
    }

    @Synchronized
    fun removeAction(adId: String, action: WatchlistActions) {
        getStoredActions()?.let {
            val existingAction = it.actions.any { it.adId == adId && it.action == action }

            if (existingAction) {
                // filterNot builds a separate list. Clearing and refilling keeps the same
                // MutableList instance while dropping every matching entry, duplicates included.
                val newActions = it.actions.filterNot { it.adId == adId && it.action == action }
                it.actions.clear()
                it.actions.addAll(newActions)

                ebayPrefs.putStringList(appContext, selectionsKey, watchlistStorageUtils.serialize(StoredActions(it.actions)))
            }
        }

    }
}
