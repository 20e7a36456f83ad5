/*
 * Answers queries about stored watchlist ad ids, reading them through a store built from the given
 * context.
 */
package app.watchlist

import android.content.Context
import app.watchlist2.WatchlistAdStore

class WatchlistAdReader {
    private var store: WatchlistAdStore? = null

    private fun getOrCreateStore(context: Context): WatchlistAdStore {
        return store ?: WatchlistAdStore(context)
    }

    fun firstAdId(context: Context): String {
        // Returns an empty string when no ids are stored.
        return getOrCreateStore(context).getAdIds().firstOrNull() ?: ""
    }

    fun containsAd(context: Context, adId: String?): Boolean {
        val adIds = getOrCreateStore(context).getAdIds()
        // Null or blank ids always give false, whatever the store holds.
        return !adId.isNullOrBlank() &&
            adIds.contains(adId)
    }
}
