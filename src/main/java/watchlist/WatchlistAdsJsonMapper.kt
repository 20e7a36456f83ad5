/*
 * Converts WatchlistAds to and from JSON with Gson, returning an empty WatchlistAds when the input
 * is null, blank or parses to null.
 */
package watchlist

import com.ebay.app.domain.watchlist.api.WatchlistAds
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class WatchlistAdsJsonMapper(
    private val gson: Gson = GsonBuilder().create()
) {

    fun fromJson(json: String?): WatchlistAds {
        return if (json.isNullOrBlank()) {
            WatchlistAds()
        } else gson.fromJson(json, WatchlistAds::class.java) ?: WatchlistAds()
    }

    fun toJson(model: WatchlistAds): String {
        return gson.toJson(model)
    }
}
