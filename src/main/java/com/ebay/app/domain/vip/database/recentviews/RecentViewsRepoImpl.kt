/*
 * Keeps the recent-views list as one JSON string in a preferences DataStore and reads it back as a
 * flow of lists. Reading maps each preference snapshot to a list, so later saves reach active
 * collectors.
 */
package com.ebay.app.domain.vip.database.recentviews

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.velderex.ads.AdSummary
import com.velderex.utilities.JsonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import java.io.IOException

internal class RecentViewsRepoImpl(context: Context) : RecentViewsRepo {

    private val appContext: Context

    private val Context.prefsDataStore: DataStore<Preferences> by preferencesDataStore(
        name = RecentViewsDataStoreName.getDatastoreName()
    )

    private val gson: Gson

    init {
        appContext = context
        gson = Gson()
    }

    /**
     * Overwrites the stored list without merging, so callers must pass the full list.
     */
    override suspend fun saveViewsList(list: List<AdSummary>) {
        appContext.prefsDataStore.edit { preferences ->
            preferences[RecentViewsKeys.getViewsKey()] = JsonHelper.toJson(list)
        }
    }

    override suspend fun getViewsList(): Flow<List<AdSummary>> {
        // An IOException on read gives empty preferences, so an empty list, instead of ending the
        // flow; other errors still propagate.
        val dataFlow = appContext.prefsDataStore.data
            .catch { exception ->
                if (exception is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw exception
                }
            }
        return object : Flow<List<AdSummary>> {
            override suspend fun collect(collector: FlowCollector<List<AdSummary>>) {
                dataFlow.collect { preferences ->
                    val json = preferences[RecentViewsKeys.getViewsKey()]
                    // The list is written with JsonHelper but parsed with Gson, so both must agree
                    // on the format; a missing or empty string gives an empty list.
                    collector.emit(if (!json.isNullOrEmpty()) gson.fromJson(json, Array<AdSummary>::class.java).toList() else listOf())
                }
            }
        }
    }
}
