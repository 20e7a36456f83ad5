/*
 * Preference key under which the recent locations are stored as a string set.
 */
package com.velderex.pickercategorylocation.datastore

import androidx.datastore.preferences.core.stringSetPreferencesKey

object RecentLocationsKeys {
    val recentLocationsListKey = stringSetPreferencesKey("recent_locations_list")
}
