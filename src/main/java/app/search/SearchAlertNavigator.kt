/*
 * Contract for search-alert navigation: it decides from the search parameters whether to offer an
 * alert, launches alert setup with a request code, runs a watchlist action on an ad, and shows the
 * save-search dialog through a fragment manager.
 */
package app.search

import android.content.Context
import androidx.fragment.app.FragmentManager
import actions.WatchlistActions
import com.drarotor.au.app.refinesearches.models.SearchParameters

interface SearchAlertNavigator {
    fun shouldShowSearchAlert(searchParameters: SearchParameters): Boolean
    fun launchSearchAlertSetup(context: Context, requestCode: Int)
    fun performModuleAction(moduleAction: WatchlistActions, adId: String)
    fun showSaveSearchDialog(
        supportFragmentManager: FragmentManager,
        defaultName: String,
        searchUrl: String,
        isViaReminder: Boolean,
        searchThumbnailUrl: String,
        savedSearchId: String
    )
}
