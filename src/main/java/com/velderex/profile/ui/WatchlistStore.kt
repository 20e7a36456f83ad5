/*
 * Stores the ids of watched ads as Long values, backed by a WatchlistAdStore that holds them as
 * strings. The factory is the only way to get the private implementation, which converts each id
 * between string and Long.
 */
package com.velderex.profile.ui

import app.watchlist2.WatchlistAdStore

interface WatchlistStore {

    fun getAdIds(): List<Long>

    fun setAdIds(adIds: List<Long>)

    companion object {
        /**
         * Create a WatchlistStore instance
         *
         * @param globalWatchlistPreferences The preferences where the list of watched ads ids are stored.
         */
        fun create(globalWatchlistPreferences: WatchlistAdStore): WatchlistStore {
            return PreferencesWatchlistStore(globalWatchlistPreferences = globalWatchlistPreferences)
        }
    }
}

/**
 * Holds no state of its own, and every call goes through to the given preferences.
 */
private class PreferencesWatchlistStore(
    private val globalWatchlistPreferences: WatchlistAdStore,
) : WatchlistStore {

    override fun getAdIds(): List<Long> {
        // Any stored id that does not parse as a Long is dropped, so the result can be shorter
        // than the stored list.
        return globalWatchlistPreferences.getAdIds().mapNotNull { it.toLongOrNull() }
    }

    override fun setAdIds(adIds: List<Long>) {
        globalWatchlistPreferences.addAdIds(adIds.map { it.toString() })
    }
}
