/*
 * Coordinates the watchlist across three places: a paged ad cache behind WatchlistApiAdapter, a
 * store of watchlisted ad ids, and pending actions kept in LocalWatchlistPreferences.
 * fetchAdsForNextPage fetches pages in order and advances pageIndex only on a Success state;
 * resetAndFetchFirstPage restarts at zero. Adds and removals update tracking and the id store,
 * clear the matching pending record, then call the adapter. The deletionsComplete flag makes a
 * reset return nothing while executeServerDeletions is running.
 */
package com.ebay.app.domain.watchlist.repository

import actions.WatchlistActions
import app.watchlist.analytics.WatchlistTracker
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.api.WatchlistAds
import app.network.error.ApiError
import app.api.result.ApiOutcome
import app.watchlist.state.WatchlistState
import app.watchlist2.WatchlistAdStore

class WatchlistRepository(
    private val localWatchlistPreferences: LocalWatchlistPreferences,
    private val globalWatchlistPreferences: WatchlistAdStore,
    private val watchlistApiAdapter: WatchlistApiAdapter,
    private val analyticsHelper: WatchlistTracker,
) {
    /**
     * Index of the next page to request. It only grows in the Success branch of
     * fetchAdsForNextPage and is set back to 0 by resetAndFetchFirstPage.
     */
    private var pageIndex = 0
    private var fetchingNextPage: Boolean = false

    /**
     * Set to false for the whole of executeServerDeletions; resetAndFetchFirstPage returns (null,
     * null) until it is true again.
     */
    private var deletionsComplete = true

    /**
     * Returns the ad only when the state is Success and its outcome is an ApiOutcome.Success whose
     * data is a WatchlistAd; every other case gives null.
     */
    private suspend fun getWatchlistAdDetail(watchlistAdId: String) : WatchlistAd? {
        val state = watchlistApiAdapter.fetchAd(watchlistAdId)

        if (state is WatchlistState.Success) {
            return state.apiResult.let {
                if(it is ApiOutcome.Success<*, *>) {
                    (it.data as? WatchlistAd)
                } else {
                    null
                }
            }
        }

        return null
    }

    private suspend fun handleAction(
        action: WatchlistActions,
        adId: String
    ) {
        // Replays one stored action; actions other than add and delete are ignored. The fetched ad
        // may be null, and trackAdViewed still receives it.
        when (action) {
            WatchlistActions.WatchlistAddAction -> {
                val ad =  getWatchlistAdDetail(adId)
                val analyticsHelperWithAd = analyticsHelper.trackAdViewed(ad)

                addAdToWatchlist(adId, analyticsHelperWithAd)
            }

            WatchlistActions.WatchlistDeleteAction -> {
                val ad =  getWatchlistAdDetail(adId)
                val analyticsHelperWithAd = analyticsHelper.trackAdViewed(ad)

                removeAdFromWatchlist(adId, analyticsHelperWithAd)
            }

            else -> Unit
        }
    }

    private suspend fun addAdToWatchlist(
        adId: String,
        analyticsHelperWithAd: WatchlistTracker
    ) {
        analyticsHelperWithAd.trackAdd()
        globalWatchlistPreferences.addAdId(adId)
        localWatchlistPreferences.removeAction(adId, WatchlistActions.WatchlistAddAction)

        // The server add runs only while the cached ad count is at most MAX_CACHE_SIZE: a count of
        // 100 still adds, while 101 skips it. The id store and the pending record are updated
        // either way.
        if (watchlistApiAdapter.getCachedAdCount() <= MAX_CACHE_SIZE) {
            watchlistApiAdapter.addAd(adId)
        }
    }

    private suspend fun removeAdFromWatchlist(
        adId: String,
        analyticsHelperWithAd: WatchlistTracker
    ) {
        analyticsHelperWithAd.trackRemove()
        globalWatchlistPreferences.removeAdId(adId)
        localWatchlistPreferences.removeAction(adId, WatchlistActions.WatchlistDeleteAction)
        watchlistApiAdapter.deleteAd(adId)
    }

    fun clearGlobalWatchlist() {
        globalWatchlistPreferences.clearWatchlist()
    }

    /**
     * Remove ads from the local store.
     */
    fun deleteAds(adsToBeDeleted: List<WatchlistAd?>) {
        // Touches only the adapter's cached pages; null entries are skipped, and neither the id
        // store nor the server is changed.
        adsToBeDeleted.filterNotNull().forEach { adToBeDeleted ->
            watchlistApiAdapter.removeCachedAd(adToBeDeleted)
        }
    }

    suspend fun executeServerDeletions(adsToBeDeleted: List<WatchlistAd>) {
        deletionsComplete = false
        if(adsToBeDeleted.isNotEmpty()) {
            // Each id gets a pending delete action recorded before any removal, so it stays in
            // storage for finishPendingWatchlistActions until removeAdFromWatchlist clears it.
            adsToBeDeleted.mapNotNull { it.id }.forEach {
                localWatchlistPreferences.recordAction(it, WatchlistActions.WatchlistDeleteAction)
            }

            adsToBeDeleted.forEach { ad ->
                watchlistApiAdapter.removeCachedAd(ad)

                // An ad without an id is only dropped from the cache, with no tracking or server
                // call.
                ad.id?.let { id ->
                    val analyticsHelperWithAd = analyticsHelper.trackAdViewed(ad)

                    removeAdFromWatchlist(id, analyticsHelperWithAd)
                }
            }
        }

        deletionsComplete = true
    }

    /**
     * Loads the next page and returns its result.
     */
    suspend fun fetchAdsForNextPage(): Pair<WatchlistAds?, ApiError?> {
        // Stays true only while the fetchPage call is suspended; isFetchingNextPage reads it.
        fetchingNextPage = true
        val result = watchlistApiAdapter.fetchPage(pageIndex)
        fetchingNextPage = false

        when(result) {
            is WatchlistState.Success -> {
                val apiResult = result.apiResult
                val apiError: ApiOutcome.Error? = apiResult as? ApiOutcome.Error
                watchlistApiAdapter.handleResult(apiResult)

                // The returned page is read back from the adapter's cache after handleResult has
                // processed the outcome. The ApiOutcome.Error, if any, is returned alongside it.
                val page = watchlistApiAdapter.getCachedPage(pageIndex)

                page?.ads?.mapNotNull { it.id }?.let{
                    globalWatchlistPreferences.addAdIds(
                        it
                    )
                }

                // Example: with pageIndex 0, a Success returns cached page 0 and leaves pageIndex
                // at 1 for the next call.
                pageIndex++
                return Pair(page, apiError?.apiError)
            }
            is WatchlistState.Loaded -> {
                // A Loaded state is wrapped as a page and cached as the first page, but pageIndex
                // is not advanced.
                val page = WatchlistAds(ads = result.ads.toList())

                watchlistApiAdapter.cacheFirstPage(page)
                return Pair(page, null)
            }
            else -> {
                return Pair(null, null)
            }
        }
    }

    suspend fun finishPendingWatchlistActions(
        onPendingActionsComplete: () -> Unit,
    ) {
        // Stored actions are replayed in list order; when nothing is stored, none run.
        localWatchlistPreferences.getStoredActions()?.let { storedActions ->
            storedActions.actions.forEach { watchlistStorageModel ->
                val adId = watchlistStorageModel.adId
                val action = watchlistStorageModel.action

                handleAction(action, adId)
            }
        }

        // Called after every stored action has been handled, and also when no actions are stored.
        onPendingActionsComplete()
    }

    val localOnlyAds: List<WatchlistAd> get() {
        val watchlistIds = globalWatchlistPreferences.getAdIds()

        val adsStored = watchlistApiAdapter.getNonEmptyPages()

        if (adsStored.isEmpty()) {
            return arrayListOf()
        }

        // Keeps cached ads whose id is not in the id store; an ad with a null id is kept unless
        // the store contains null.
        return adsStored.filter { ad ->
            val id = ad.id

            watchlistIds.contains(id).not()
        }
    }

    val ads: List<WatchlistAd> get() {
        return watchlistApiAdapter.getNonEmptyPages()
    }

    fun getPageIndex(): Int {
        return pageIndex
    }

    /**
     * True exactly when the adapter reports more pages.
     */
    val isServerBusy: Boolean get() {
        return watchlistApiAdapter.hasMorePages()
    }

    val isFetchingNextPage: Boolean get() {
        return fetchingNextPage
    }

    companion object {
        /**
         * Upper bound on the adapter's cached ad count for which addAdToWatchlist still calls
         * addAd.
         */
        private const val MAX_CACHE_SIZE = 100
    }

    /**
     * Restart from the first page.
     */
    suspend fun resetAndFetchFirstPage(): Pair<WatchlistAds?, ApiError?> {
        // While server deletions are running, no reset or fetch happens and (null, null) is
        // returned.
        if (deletionsComplete.not()) {
            return Pair(null, null)
        }

        pageIndex = 0

        return fetchAdsForNextPage()
    }

    /**
     * Insert deleted ads back into the local store
     */
    fun deleteAdsAtPositions(adsToBeDeleted: Map<Int, WatchlistAd?>) {
        // Each non-null ad is inserted at its map key through insertAd, one at a time in the map's
        // key iteration order.
        adsToBeDeleted.keys.forEach { position ->
            adsToBeDeleted[position]?.let { ad -> watchlistApiAdapter.insertAd(ad, position) }
        }
    }
}
