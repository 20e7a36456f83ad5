/*
 * Declares the app's Preferences DataStore, stored in the file "settings", as a Context extension
 * used by AddressDataStore.
 */
package com.velderex.storage.sharedprefs.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate sits at top level so one DataStore exists for this file name.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "settings"
)
