/*
 * Android service that turns watchlist intents into local and remote updates. onStartCommand
 * resolves the intent's action and sends it to add, delete, fetch or legacy migration. Add and
 * delete first update the local ad-id store and record a pending action on the calling thread.
 * They then launch a coroutine that moves to the IO dispatcher to call the API adapter, clear the
 * pending action and send tracking events. Fetch pulls remote pages one after another into the
 * store. All coroutines are children of one injected job, which onDestroy cancels, and their
 * exceptions are dropped by the handler classes.
 */
package com.ebay.app.domain.watchlist

import android.app.Service
import android.content.Intent
import android.os.IBinder
import actions.WatchlistActions
import app.api.result.ApiOutcome
import app.watchlist.analytics.WatchlistTracker
import app.watchlist.state.WatchlistState
import app.watchlist2.WatchlistAdStore
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.api.WatchlistAds
import com.ebay.app.domain.watchlist.repository.LocalWatchlistPreferences
import com.ebay.app.domain.watchlist.repository.WatchlistApiAdapter
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation.NavigationActionResolver
import org.koin.android.ext.android.inject

class WatchlistActionsHandler : Service() {

    private val adRepository: WatchlistTracker by inject()
    private val trackingService: CoroutineDispatchers by inject()
    private val intentParser: NavigationActionResolver by inject()

    private val watchlistStore: WatchlistAdStore by inject()
    private val watchlistRepository: LocalWatchlistPreferences by inject()
    private val apiAdapter: WatchlistApiAdapter by inject()
    private val parentJob: Job by inject()
    /**
     * Built when the service instance is created, so the injected dispatchers and job resolve
     * then; launches start on the main dispatcher and each one becomes a child of parentJob.
     */
    private val coroutineScope = CoroutineScope(trackingService.mainDispatcher + parentJob)

    private fun addSelectionToWatchlist(intent: Intent?) {
        // A null intent or a missing extra becomes an empty string, which the blank check below
        // rejects.
        val adID = intent?.getStringExtra("adId").orEmpty()
        val screen = intent?.getStringExtra("onPage")

        if (adID.isBlank()) return

        // A repeated add is ignored; the check reads the local store, so it already sees earlier
        // optimistic adds.
        if (isOnWatchlist(adID)) {
            return
        }

        // The pending action is removed only at the end of handleAddAction, so it stays recorded
        // if the coroutine throws before that point.
        watchlistRepository.recordAction(adID, WatchlistActions.WatchlistAddAction)
        watchlistStore.addAdId(adID)

        coroutineScope.launch(CoroutineErrorHandler(CoroutineExceptionHandler)) {
            withContext(trackingService.ioDispatcher) {
                handleAddAction(adID, screen)
            }
        }
    }

    private fun deleteSelectionFromWatchlist(intent: Intent?) {
        val adID = intent?.getStringExtra("adId").orEmpty()
        val screen = intent?.getStringExtra("onPage")

        if (adID.isBlank()) return

        // Deleting an id that the local store does not hold does nothing.
        if (!isOnWatchlist(adID)) {
            return
        }

        watchlistRepository.recordAction(adID, WatchlistActions.WatchlistDeleteAction)
        watchlistStore.removeAdId(adID)
        coroutineScope.launch(DeleteCoroutineErrorHandler(CoroutineExceptionHandler)) {
            withContext(trackingService.ioDispatcher) {
                handleDeleteAction(adID, screen)
            }
        }
    }


    private fun fetchWatchlist() {
        coroutineScope.launch(FetchCoroutineErrorHandler(CoroutineExceptionHandler)) {
            withContext(trackingService.ioDispatcher) {
                // Migration runs before the store is cleared, and the store is then refilled
                // starting from page 0.
                apiAdapter.migrateLocalWatchlistIfNeeded()
                watchlistStore.clearWatchlist()
                fetchWatchlistedAdsByPage(pageNumber = 0)
            }
        }
    }

    internal suspend fun fetchWatchlistedAdsByPage(
        pageNumber: Int = 0,
        previousResult: WatchlistState? = null,
    ) {
        // A later call stops once the previous page gave no ids; for example, if pages 0 and 1
        // have ids and page 2 is empty, pages 0 to 2 are fetched and the call for page 3 returns
        // at once.
        if (previousResult != null) {
            val hasPreviousAds = extractAdIds(previousResult)?.isNotEmpty() == true
            if (!hasPreviousAds) return
        }
        // A null page is treated as WatchlistState.Empty, and its ids are then looked up through
        // extractAdIds like any other state.
        val result = apiAdapter.fetchPage(pageNumber) ?: WatchlistState.Empty
        extractAdIds(result)?.takeIf { it.isNotEmpty() }?.let {
            watchlistStore.addAdIds(it)
        }
        fetchWatchlistedAdsByPage(pageNumber + 1, result)
    }

    /**
     * Returns the ad only for a Success state whose ApiOutcome is Success and whose data is a
     * WatchlistAd; any other shape gives null.
     */
    private suspend fun getWatchlistAdDetail(adId: String): WatchlistAd? {
        val state = apiAdapter.fetchAd(adId)
        return (state as? WatchlistState.Success)?.apiResult
            ?.takeIf { it is ApiOutcome.Success<*, *> }
            ?.let { (it as ApiOutcome.Success<*, *>).data }
            ?.let { it as? WatchlistAd }
    }

    /**
     * Reads ids from WatchlistAds data in a successful outcome and falls back to a Loaded state's
     * ads when that path gives null; ads with a null id are dropped.
     */
    private fun extractAdIds(state: WatchlistState?): List<String>? {
        return (state as? WatchlistState.Success)
            ?.apiResult
            ?.takeIf { it is ApiOutcome.Success<*, *> }
            ?.let { (it as ApiOutcome.Success<*, *>).data }
            ?.let { (it as? WatchlistAds)?.ads?.mapNotNull { ad -> ad.id }?.toList() }
            ?: (state as? WatchlistState.Loaded)?.ads?.mapNotNull { it.id }?.toList()
    }

    internal suspend fun handleAddAction(adId: String, screen: String? = null) {
        val adDetail = getWatchlistAdDetail(adId)
        adDetail?.let {
            // The fetched ad is inserted into the adapter's cache at index 0 before the remote add
            // is sent.
            apiAdapter.insertAd(it, 0)
        }

        // The id is taken back out of the local store when the adapter reports its cache is full,
        // even though the remote add below still runs.
        if (apiAdapter.isCacheFull()) {
            watchlistStore.removeAdId(adId)
        }

        val state = apiAdapter.addAd(adId)

        // A non-Empty result from addAd removes the ad inserted above, but only when its detail
        // was fetched.
        if (state != WatchlistState.Empty && adDetail != null) {
            apiAdapter.removeAd(adDetail)
        }

        watchlistRepository.removeAction(adId, WatchlistActions.WatchlistAddAction)
        // Tracking runs even when the ad detail is null.
        adRepository.trackAdViewed(adDetail, screen)
        adRepository.trackAdd()
    }

    private suspend fun handleDeleteAction(adId: String, screen: String?) {
        val adDetail = getWatchlistAdDetail(adId)
        adDetail?.let {
            apiAdapter.removeAd(it)
        }

        // The remote delete is sent whether or not the ad detail could be fetched.
        apiAdapter.deleteAd(adId)

        watchlistRepository.removeAction(adId, WatchlistActions.WatchlistDeleteAction)
        adRepository.trackAdViewed(adDetail, screen)
        adRepository.trackRemove()
    }

    private fun isOnWatchlist(adId: String): Boolean = watchlistStore.getAdIds().contains(adId)

    private fun migrateLegacyAds(intent: Intent?) {
        // A null intent or a missing list gives an empty list, and the method then returns.
        val pendingAdIds = intent?.getStringArrayListExtra("adIds")?.toList().orEmpty()

        if (pendingAdIds.isEmpty()) return

        // Ids are not checked against the store here, so each one is recorded and added locally
        // even if it is already present.
        pendingAdIds.forEach { adId ->
            watchlistRepository.recordAction(adId, WatchlistActions.WatchlistAddAction)
            watchlistStore.addAdId(adId)
        }

        coroutineScope.launch(MigrateCoroutineErrorHandler(CoroutineExceptionHandler)) {
            withContext(trackingService.ioDispatcher) {
                // Adds run one at a time. The refetch afterwards adds to the store without
                // clearing it.
                pendingAdIds.forEach { adId ->
                    handleAddAction(adId)
                }
                apiAdapter.migrateLocalWatchlistIfNeeded()
                fetchWatchlistedAdsByPage()
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // Cancelling the shared job stops any add, delete, fetch or migration coroutine that is
        // still running.
        parentJob.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any action other than these four is ignored.
        when (intentParser.getNavigationAction(intent)) {
            WatchlistActions.WatchlistFetchAction -> {
                fetchWatchlist()
            }

            WatchlistActions.WatchlistMigrateLegacyAction -> {
                migrateLegacyAds(intent)
            }

            WatchlistActions.WatchlistAddAction -> {
                addSelectionToWatchlist(intent)
            }

            WatchlistActions.WatchlistDeleteAction -> {
                deleteSelectionFromWatchlist(intent)
            }
        }

        // The system does not restart the service with a null intent after killing it.
        return START_NOT_STICKY
    }

}
