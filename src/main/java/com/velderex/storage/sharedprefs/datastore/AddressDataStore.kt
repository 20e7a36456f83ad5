/*
 * Persists one Address in the shared "settings" preferences DataStore as a JSON string under a
 * single key. writeAddress serializes the address and overwrites the stored value. readAddress
 * maps every preferences emission back to an Address.
 */
package com.velderex.storage.sharedprefs.datastore

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.google.gson.JsonSyntaxException
import com.velderex.utilities.JsonHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object AddressDataStore {

    private val addressKey = stringPreferencesKey("addressKey")

    fun readAddress(context: Context): Flow<Address?> {
        return context.dataStore.data.map { preferences ->
            preferences[addressKey]?.let { jsonString ->
                try {
                    JsonHelper.mapper.gson.fromJson(jsonString, Address::class.java)
                } catch (e: JsonSyntaxException) {
                    // Malformed JSON gives null instead of failing the flow, the same as when no
                    // address has been stored yet.
                    null
                }
            }
        }
    }

    suspend fun writeAddress(
        context: Context,
        address: Address
    ) {
        // edit applies the change atomically, so readers see either the old address or the new
        // one.
        context.dataStore.edit { preferences ->
            preferences[addressKey] = JsonHelper.toJson(address)
        }
    }
}
