/*
 * Stores recent locations as a string set in a Preferences DataStore and reads them back as a flow
 * of lists. Saving replaces the whole stored set, so duplicates collapse and the list order is not
 * kept. Reading turns the set back into a list and gives an empty list when nothing has been
 * stored.
 */
package com.velderex.pickercategorylocation.datastore

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

import java.io.IOException

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class LocationRepoImpl(
    private val context: Context,
) : LocationRepo {

    /**
     * Both saving and reading go through this store, which is named by prefsName.
     */
    private val Context.prefsDataStore: DataStore<Preferences> by preferencesDataStore(
        name = prefsName,
    )

    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

    override suspend fun saveLocationsList(list: List<String>) {
        context.prefsDataStore.edit { preferences ->
            preferences[RecentLocationsKeys.recentLocationsListKey] = list.toSet()
        }
    }

    override suspend fun getLocationsList(): Flow<List<String>> =
        context.prefsDataStore.data
            .catch { e ->
                if (e is IOException) emit(emptyPreferences()) else throw e
            }
            .map {
                it[RecentLocationsKeys.recentLocationsListKey]?.toList() ?: emptyList()
            }
}
