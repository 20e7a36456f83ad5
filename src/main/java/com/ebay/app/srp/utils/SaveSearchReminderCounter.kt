/*
 * Decides whether a save-search reminder may appear, using counters kept in the preference store.
 * Each counter is read with a default of 0 and increased by reading the value, adding one and
 * writing it back. shouldShowReminder allows the reminder only while both the start and dismiss
 * counts are under their limits and the navigator accepts the search parameters with redirects
 * disallowed.
 */
package com.ebay.app.srp.utils

import android.content.Context
import app.prefs2.PreferenceStore
import app.search.SearchAlertNavigator
import com.ebay.app.srp.api.SearchAdsRepo
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2

class SaveSearchReminderCounter(
    private val ebayPrefs: PreferenceStore,
    private val searchAdsRepo: SearchAdsRepo,
    private val srpNavigation: SearchAlertNavigator
) {
    /**
     * The reminder stays allowed while the dismiss count is 0 or 1 and the start count is 0, 1 or
     * 2.
     */
    private val maxDismissCount = 2
    private val maxStartCount = 3

    private fun canSaveSearch(searchParam: SearchParameters): Boolean {
        return srpNavigation.shouldShowSearchAlert(searchParam)
    }

    fun getDismissCount(context: Context): Int {
        return ebayPrefs.getInt(
            context,
            "SaveSearchReminderDismissCount",
            0
        )
    }

    fun getDisplayCount(context: Context): Int {
        return ebayPrefs.getInt(
            context,
            "SaveSearchReminderDisplayCount",
            0
        )
    }

    fun getStartCount(context: Context): Int {
        return ebayPrefs.getInt(
            context,
            "SaveSearchReminderStartCount",
            0
        )
    }

    fun incrementDismissCount(context: Context) {
        // For example, a stored 1 becomes 2, after which the dismiss limit fails and
        // shouldShowReminder returns false.
        val count = getDismissCount(context) + 1
        ebayPrefs.putInt(
            context,
            "SaveSearchReminderDismissCount",
            count
        )
    }

    fun incrementDisplayCount(context: Context) {
        val count = getDisplayCount(context) + 1
        ebayPrefs.putInt(
            context,
            "SaveSearchReminderDisplayCount",
            count
        )
    }

    fun shouldShowReminder(context: Context, searchParameters: SearchParameters?): Boolean {
        // The built value is a SearchParameters, not a factory. It is a rebuilt copy with redirect
        // disallowed, passed only to the navigator check.
        val factory = SearchParametersFactory2.SearchParametersBuilder(
            searchParameters
        )
            .setAllowSearchRedirect(allow = false)
            .build()

        return (getStartCount(context) < maxStartCount &&
                getDismissCount(context) < maxDismissCount &&
                canSaveSearch(factory))
    }
}
