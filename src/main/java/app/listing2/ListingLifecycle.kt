/*
 * Declares the callbacks an implementer receives at each host lifecycle stage, each taking a
 * Context, plus a pending-update query, a post-ad action and a saved-search listener setter. The
 * default open methods add no behaviour of their own: each forwards to one member above, so
 * overriding that member changes its alias too.
 */
package app.listing2

import android.app.Activity
import android.content.Context
import com.velderex.drawermenu.viewmodel.SearchResultsListener

interface ListingLifecycle {

    fun onCreate(context: Context)

    fun onAttach(context: Context)

    fun onStart(context: Context)

    fun onStop(context: Context)

    fun onResume(context: Context)

    fun onPause(context: Context)

    fun onDestroy(context: Context)

    fun hasPendingUpdate(): Boolean

    fun openPostAd(activity: Activity, redirectToPostAdActivity: Boolean)

    fun setSavedSearchListener(savedSearchResultChangeListener: SearchResultsListener)

    // The drawer's names for the destinations above (see app/navigation4/Navigator).
    fun openLogin(activity: Activity, redirectToPostAdActivity: Boolean) = openPostAd(activity, redirectToPostAdActivity)
    /**
     * Delegates to onStart with the same context, so any work an implementer does on start also
     * runs here.
     */
    fun openMyGumtree(context: Context) = onStart(context)
    /**
     * Runs the implementer's onStop logic and nothing else.
     */
    fun openMessages(context: Context) = onStop(context)
    fun openSavedSearches(context: Context) = onResume(context)
    fun openDebugMenu(context: Context) = onAttach(context)
}
