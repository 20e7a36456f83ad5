/*
 * Drives the watchlist screen. The UI calls public methods that fetch ads through the repository
 * on the IO dispatcher, and the results go out as WatchlistState values in one LiveData. Selection
 * and deletion share two maps keyed by position: toggled ads collect in selectedAds, and deleteAds
 * moves them into deletedAds, removes them from the repository list at once and schedules the
 * server deletion after a delay. undoDelete cancels that scheduled job and gives the kept ads back
 * to the repository. Most transitions write several state values in a row, so their order matters
 * to the observer.
 */
package com.ebay.app.domain.watchlist.ui.viewmodels

import actions.VipActions
import app.watchlist.analytics.WatchlistTracker
import android.content.Context
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import category.repository.CategoryRepository
import com.ebay.app.domain.watchlist.api.WatchlistAd
import com.ebay.app.domain.watchlist.api.WatchlistAds
import com.ebay.app.domain.watchlist.repository.WatchlistRepository
import dispatch.CoroutineDispatchers
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.network.error.ErrorType
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import app.watchlist.ui.WatchlistState

/**
 * deletionScope defaults to its own SupervisorJob on the main dispatcher rather than
 * viewModelScope, so clearing the ViewModel does not cancel a scheduled server deletion.
 */
@Suppress("TooManyFunctions", "LongParameterList", "ForbiddenComment")
class WatchlistMainScreenViewModel(
    private val repository: WatchlistRepository,
    private val categoryRepository: CategoryRepository,
    private val watchlistAnalyticsHelper: WatchlistTracker,
    private val dispatcherProvider: CoroutineDispatchers,
    private val analyticsHelper: WatchlistTracker,
    private val deletionScope: CoroutineScope = CoroutineScope(dispatcherProvider.mainDispatcher + SupervisorJob()),
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.instance.getOverrides(),
) : ViewModel() {
    /* Selected ads, keyed by their position */
    private val selectedAds = mutableMapOf<Int, WatchlistAd>()

    /* Deleted ads, kept so that the deletion can still be undone */
    private val deletedAds = mutableMapOf<Int, WatchlistAd>()
    /**
     * Only this class writes states; the screen observes them through the read-only state property
     * below.
     */
    private val mutableState = MutableLiveData<WatchlistState>()
    val state: LiveData<WatchlistState> = mutableState

    private var visibleAds: SnapshotStateList<WatchlistAd> = mutableStateListOf()

    /**
     * Holds only the latest delayed server deletion, because each deleteAds call overwrites it;
     * undoDelete cancels this one job.
     */
    private var deletionJob: Job? = null
    /**
     * A null entry is appended only when hasMoreAds() is false; onAdClick and activateDeletionMode
     * return early for null entries.
     */
    private fun addPlaceholderIfNeeded(modifiedAds: MutableList<WatchlistAd?>) {
        if (!hasMoreAds()) {
            modifiedAds.add(null)
        }
    }

    /**
     * Emits Failure and then Error before emptying the map; callers follow with
     * emitAdsWithSelection so the list is redrawn with no ad selected.
     */
    private fun clearSelection() {
        mutableState.value = WatchlistState.Failure
        mutableState.value = WatchlistState.Error
        selectedAds.clear()
    }

    private fun emitLoadingState() {
        mutableState.value = WatchlistState.Cancelled
    }

    /**
     * Selection is matched by id, not by position key: with selectedAds {2: ad a} and repository
     * ads [a, b, c], AdsRefreshed carries a with selected=true and b and c with selected=false.
     */
    private fun emitAdsWithSelection() {
        if (selectedAds.isNotEmpty()) {
            mutableState.value = WatchlistState.CountUpdated(selectedAds.size)
        } else {
            mutableState.value = WatchlistState.Error
        }

        /*
        * Mark each ad as selected if an ad with the same id is in the selection
        * */
        val mappedAds = repository.ads.map { ad ->
            val adIsSelected = selectedAds.values.any { it.id == ad.id }
            ad.copy(selected = adIsSelected)
        }
        mutableState.value = WatchlistState.AdsRefreshed(mappedAds)
    }

    /**
     * Cancelled always comes first; NetworkFailureError then leads to Closed, and every other
     * error type leads to Opened.
     */
    private fun handleError(errorType: ErrorType) {
        mutableState.value = WatchlistState.Cancelled
        if (errorType is ErrorType.NetworkFailureError) {
            mutableState.value = WatchlistState.Closed
        } else {
            mutableState.value = WatchlistState.Opened
        }
    }

    private fun emitEmptyState() {
        mutableState.value = WatchlistState.Timeout
    }

    /**
     * Tracking runs only for a non-null page, but the emitted list is always built from
     * repository.ads, with a trailing placeholder when one is needed.
     */
    private fun applyAds(watchlistAds: WatchlistAds?) {
        watchlistAds?.let {
            watchlistAnalyticsHelper.trackAds(it).send()
        }
        mutableState.value = WatchlistState.Cancelled
        if (repository.ads.isNotEmpty()) {
            val ads = repository.ads
            val adsWithPlaceholders: MutableList<WatchlistAd?> = mutableListOf()
            adsWithPlaceholders.addAll(ads)

            addPlaceholderIfNeeded(adsWithPlaceholders)

            mutableState.value = WatchlistState.Started
            mutableState.value = WatchlistState.AdsRemoved(adsWithPlaceholders)

            visibleAds.addAll(ads)
        } else {
            emitEmptyState()
        }
    }

    private fun emitAdsList() {
        if (repository.ads.isNotEmpty()) {
            mutableState.value = WatchlistState.Started
            mutableState.value = WatchlistState.AdsLoaded(repository.ads)
        } else {
            emitEmptyState()
        }
    }

    private fun emitAdsListUpdate() {
        if (repository.ads.isNotEmpty()) {
            mutableState.value = WatchlistState.Started
            mutableState.value = WatchlistState.AdsUpdated(repository.ads)
        } else {
            emitEmptyState()
        }
    }

    private fun resetDeletionMode() {
        clearSelection()
        emitAdsWithSelection()
        mutableState.value = WatchlistState.Stopped
    }

    /**
     * Toggles one ad. Idle is emitted when the selection was empty before the toggle. If an entry
     * with the same id exists under any position it is removed, and Pending is emitted if that
     * empties the selection. Otherwise the ad is stored under position as a copy marked selected.
     */
    fun activateDeletionMode(
        position: Int,
        ad: WatchlistAd?,
    ) {
        if (ad == null) return

        viewModelScope.launch {
            mutableState.value = WatchlistState.Failure

            if (selectedAds.isEmpty()) {
                mutableState.value = WatchlistState.Idle
            }

            val key = selectedAds.keys.find { key -> selectedAds[key]?.id == ad.id }
            if (key != null) {
                selectedAds.remove(key)
                if (selectedAds.isEmpty()) {
                    mutableState.value = WatchlistState.Pending
                }
            } else {
                selectedAds[position] = ad.copy(selected = true)
            }
            emitAdsWithSelection()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun deleteAds(
        deleteAll: Boolean = false,
        deleteDelay: Long = DEFAULT_UI_DELETION_DELAY_MS,
    ) {
        // The selection is copied here because selectedAds is cleared below, while both coroutines
        // still need the ads that were chosen.
        val serverDeletions = mutableMapOf<Int, WatchlistAd>()
        serverDeletions.putAll(selectedAds)
        viewModelScope.launch {
            // The count is emitted first; the ads are then removed from the local list and the
            // remaining list, or the empty state, is shown before any server call.
            mutableState.value = WatchlistState.ItemsDeleted(serverDeletions.size)
            mutableState.value = WatchlistState.Error
            repository.deleteAds(serverDeletions.values.toList())
            emitAdsList()
        }

        selectedAds.clear()
        // Kept by position so undoDelete can put each ad back where it was; only the latest
        // deletion is kept, matching the job that undoDelete cancels.
        deletedAds.clear()
        deletedAds.putAll(serverDeletions)

        // Passing the CoroutineExceptionHandler key puts the no-op handler in the handler slot, so
        // a failure in the delayed deletion is dropped instead of crashing.
        deletionJob =
            deletionScope.launch(
                ExceptionHandler(CoroutineExceptionHandler),
            ) {
                // Cancelling the job during the delay throws CancellationException there, so
                // neither executeServerDeletions nor clearGlobalWatchlist runs.
                withContext(dispatcherProvider.ioDispatcher) {
                    // Wait before deleting on the server, so that the deletion can still be undone
                    delay(deleteDelay)

                    // Execute the deletions
                    repository.executeServerDeletions(serverDeletions.values.toList())

                    if (deleteAll) {
                        repository.clearGlobalWatchlist()
                    }
                }
            }
    }

    companion object {
        /**
         * At 3500 ms, undoDelete has three and a half seconds to cancel before the server is
         * called.
         */
        const val DEFAULT_DELAY_MILLIS = 3500L
        private const val DEFAULT_UI_DELETION_DELAY_MS = DEFAULT_DELAY_MILLIS
    }

    /**
     * Selects all ads and deletes them on the server after [deleteDelay] milliseconds.
     * Until then, [undoDelete] can restore them.
     */
    fun deleteAllAds(deleteDelay: Long = DEFAULT_DELAY_MILLIS) {
        // All ads selected
        deletedAds.clear()
        selectedAds.clear()
        // Keys are list indexes, so undoDelete can put each ad back at its former position.
        // Passing true to deleteAds also clears the global watchlist after the delay.
        repository.ads.forEachIndexed { index, watchlistAd ->
            selectedAds[index] = watchlistAd
        }

        deleteAds(true, deleteDelay)
    }

    /**
     * Fetches the next page of ads
     */
    @Suppress("TooGenericExceptionCaught")
    fun fetchNextPage() {
        viewModelScope.launch {
            // The page index is read before the fetch, so the state carries the index as it was
            // when the request started.
            mutableState.value = WatchlistState.PageChanged(repository.getPageIndex())

            val (ads, error) =
                withContext(dispatcherProvider.ioDispatcher) {
                    repository.fetchAdsForNextPage()
                }

            if (error != null) {
                handleError(error.type)
            } else {
                // A null or empty page emits nothing here, so the current list stays on screen.
                if ((ads?.ads?.size ?: 0) > 0) {
                    applyAds(ads)
                }
            }

            // Success is emitted whenever this flag is set after the fetch, whether the fetch
            // failed or succeeded.
            if (repository.isServerBusy) {
                mutableState.value = WatchlistState.Success
            }
        }
    }

    /**
     * Reads the repository flag at call time, and addPlaceholderIfNeeded uses it to decide on the
     * trailing null entry.
     */
    fun hasMoreAds(): Boolean = repository.isServerBusy

    fun hasCachedAds() = repository.isFetchingNextPage

    fun trackScreenView() {
        analyticsHelper.trackSponsoredAdLoadBegin(null, "", false)
    }

    fun trackScreenExit() {
        analyticsHelper.trackSponsoredAdLoadComplete()
    }

    fun onCreate() {
        viewModelScope.launch {
            // Clears any selection left from an earlier screen before the first page is loaded.
            resetDeletionMode()

            val (ads, error) =
                withContext(dispatcherProvider.ioDispatcher) {
                    // Pending actions are finished before the first page is fetched
                    repository.finishPendingWatchlistActions {
                    }

                    repository.resetAndFetchFirstPage()
                }

            if (error != null) {
                handleError(error.type)
            } else {
                // applyAds is called even with a null page; it then skips tracking and shows
                // repository.ads or the empty state.
                applyAds(ads)
            }

            if (repository.isServerBusy) {
                mutableState.value = WatchlistState.Success
            }
        }
    }

    /**
     * While a selection exists, a click toggles the ad's selection instead of opening it.
     */
    fun onAdClick(
        context: Context,
        position: Int,
        ad: WatchlistAd?,
    ) {
        // Return if selected ad is placeholder
        if (ad == null) {
            return
        }

        // While ads are selected, a click toggles the selection
        if (selectedAds.isNotEmpty()) {
            activateDeletionMode(position, ad)
            return
        }

        // Open the ad
        mutableState.value =
            WatchlistState.AdAction2(
                VipActions.NewVipOpenAction.actionResource,
                ad.id,
                ad.pictures.isNullOrEmpty(),
            )
    }

    /**
     * Reloads the first page of ads
     */
    fun refresh() {
        viewModelScope.launch {
            // Unlike fetchNextPage, no page index is passed because the first page is reloaded.
            mutableState.value = WatchlistState.PageChanged()
            resetDeletionMode()

            val (ads, error) =
                withContext(dispatcherProvider.ioDispatcher) {
                    repository.resetAndFetchFirstPage()
                }

            if (error != null) {
                handleError(error.type)
            } else if (ads != null) {
                // A successful but empty first page ends the refresh and emits the empty state.
                if ((ads.ads?.size ?: 0) > 0) {
                    applyAds(ads)
                } else {
                    emitLoadingState()
                    emitEmptyState()
                }
            } else {
                // A null page without an error only emits Cancelled, so the previous list stays on
                // screen.
                emitLoadingState()
            }

            if (repository.isServerBusy) {
                mutableState.value = WatchlistState.Success
            }
        }
    }

    /**
     * The first back press with ads selected only leaves selection mode; otherwise Loaded is
     * emitted for the screen to handle.
     */
    fun onBackPressed() {
        /*
           Leave the selection mode if ads are selected
         */
        if (selectedAds.isNotEmpty()) {
            clearSelection()
            emitAdsWithSelection()
            return
        } else {
            mutableState.value = WatchlistState.Loaded
        }
    }

    fun onResume() {
        mutableState.value = WatchlistState.PageChanged()
        // Logging the latest array of ads tracked on entering the Watchlist page
        if (!repository.ads.isNullOrEmpty()) {
            val ads = repository.ads
            ads.let {
                watchlistAnalyticsHelper.trackSearchResults(it).send()
            }
        }

        /*
         * Deletes localOnly ads if there is any and updates the watchlist page
         * */
        if (repository.localOnlyAds.isNotEmpty()) {
            // Local-only ads are removed from the repository list and the remaining list, or the
            // empty state, is emitted again.
            repository.deleteAds(repository.localOnlyAds)
            emitAdsList()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    fun undoDelete() {
        // Copies each kept ad under its old position with selected=false, so restored ads come
        // back unselected.
        val serverDeletions = mutableMapOf<Int, WatchlistAd>()
        deletedAds.keys.forEach { key ->
            deletedAds[key]?.let { watchlistAd ->
                serverDeletions[key] = watchlistAd.copy(selected = false)
            }
        }

        selectedAds.clear()
        deletedAds.clear()
        // The job is cancelled before the ads are returned, which stops the server deletion if its
        // delay has not yet passed.
        deletionJob?.cancel()
        viewModelScope.launch {
            repository.deleteAdsAtPositions(serverDeletions)
            emitAdsListUpdate()
        }
    }

    /**
     * The key given in deleteAds is the CoroutineExceptionHandler key, so this element takes the
     * exception-handler slot of the deletion job's context.
     */
    private class ExceptionHandler(
        key: CoroutineContext.Key<*>,
    ) : AbstractCoroutineContextElement(key),
        CoroutineExceptionHandler {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            // Exceptions of the delayed deletion are ignored
        }
    }
}
