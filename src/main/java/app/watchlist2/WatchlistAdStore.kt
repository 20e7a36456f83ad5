package app.watchlist2

import android.content.Context
import app.prefs2.PreferenceStore

/**
 * All watchlist ad ids live as one string list under a single key.
 */
class WatchlistAdStore(
    private val context: Context,
    private val prefs: PreferenceStore = PreferenceStore("GumtreeWatchlistFeaturePrefs")
) {

    companion object {
        private const val KEY_ADS = "WatchlistAdIds"
    }

    fun getAdIds(): List<String> =
        prefs.getStringList(context, KEY_ADS)

    // Returns null when the id is null or blank and nothing was stored
    fun addAdId(adId: String?): Unit? =
        adId?.takeUnless { it.isBlank() }?.let { id ->
            val updated = getAdIds().toMutableList().apply { add(id) }
            // Appends without checking, so an id already stored ends up listed twice.
            prefs.putStringListImmediately(context, KEY_ADS, updated)
        }

    fun addAdIds(adIds: List<String>?) {
        // A null or empty list writes nothing.
        adIds?.takeUnless { it.isEmpty() }?.let { ids ->
            val updated=getAdIds().toMutableSet()
            updated.addAll(ids)
            prefs.putStringListImmediately(context, KEY_ADS, updated.toList())
        }
    }

    // Returns null when the id is null or blank and nothing was stored
    fun removeAdId(adId: String?): Unit? =
        adId?.takeUnless { it.isBlank() }?.let { id ->
            val updated = getAdIds().toMutableList().apply { remove(id) }
            // Only the first matching entry is removed.
            prefs.putStringList(context, KEY_ADS, updated)
        }

    fun clearWatchlist() {
        prefs.removeImmediately(context, KEY_ADS)
    }

}
