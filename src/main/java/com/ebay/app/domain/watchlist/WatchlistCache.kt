package com.ebay.app.domain.watchlist

import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.api.WatchlistAds
import com.ebay.app.domain.watchlist.database.WatchlistDatabase
import com.ebay.app.domain.watchlist.repository.LocalWatchlistPreferences.StoredActions
import actions.WatchlistActions
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import watchlist.WatchlistAdsInDatabase

/**
 * Local storage of the watchlist: the ads watched while signed out, kept as one row of the
 * watchlist database, and the JSON form of the pending watchlist actions kept in preferences.
 */
class WatchlistCache(
    private val database: WatchlistDatabase,
    private val gson: Gson = GsonBuilder()
        // An action is stored as its resource id and read back as the matching action object.
        .registerTypeHierarchyAdapter(WatchlistActions::class.java, JsonSerializer<WatchlistActions> { action, _, _ ->
            JsonPrimitive(action.actionResource)
        })
        .registerTypeHierarchyAdapter(WatchlistActions::class.java, JsonDeserializer { json, _, _ ->
            WatchlistActions.actionMap()[json.asInt] as? WatchlistActions
        })
        .create()
) {

    fun getAds(): WatchlistAds? =
        database.getWatchlistAdsDao().getAds().lastOrNull()?.model

    /**
     * Replaces the stored ads with the given list.
     */
    @Synchronized
    fun saveAds(ads: List<WatchlistAd>) {
        val dao = database.getWatchlistAdsDao()
        dao.clear()
        dao.insert(WatchlistAdsInDatabase(model = WatchlistAds(ads = ads)))
    }

    fun serialize(actions: StoredActions): List<String> = listOf(gson.toJson(actions))

    /**
     * An empty or missing value gives an empty set of actions.
     */
    fun deserialize(json: String?): StoredActions =
        if (json.isNullOrBlank()) StoredActions(mutableListOf())
        else gson.fromJson(json, StoredActions::class.java) ?: StoredActions(mutableListOf())
}
