/*
 * Holds the single preference key under which the whole recent-views list is stored as one string.
 */
package com.ebay.app.domain.vip.database.recentviews

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

object RecentViewsKeys {
    private val VIEWS_KEY = stringPreferencesKey("recent_view_list")

    fun getViewsKey(): Preferences.Key<String> {
        return VIEWS_KEY
    }

}
