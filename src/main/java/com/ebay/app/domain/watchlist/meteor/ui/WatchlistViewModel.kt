/*
 * Holds the watchlist screen state as a StateFlow of Loading, Loaded, Error or LoggedOut, plus a
 * separate flag for pull-to-refresh progress. fetchWatchlist checks login, fetches from the
 * repository in viewModelScope and passes results to handleWatchlistData. That method builds the
 * Loaded state, adds the ids to the shared ad-id store and sends tracking. Removal is optimistic:
 * state and store change first and are restored if the remote call fails. refreshIfChanged brings
 * the state back in line with the shared store, and the selected tab survives reloads.
 */
package com.ebay.app.domain.watchlist.meteor.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.watchlist.analytics.WatchlistTracker
import com.ebay.app.domain.watchlist.meteor.ui.WatchlistState.Error as WatchlistErrorState
import com.ebay.app.domain.watchlist.meteor.ui.WatchlistState.Loaded as WatchlistLoadedState
import com.ebay.app.domain.watchlist.meteor.ui.WatchlistState.Loading as WatchlistLoadingState
import com.ebay.app.domain.watchlist.meteor.ui.WatchlistState.LoggedOut as WatchlistLoggedOutState
import app.watchlist.model.WatchlistData
import app.watchlist.model.WatchlistService2
import app.prefs.UserPrefs
import app.watchlist2.WatchlistAdStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

public class WatchlistViewModel(
    private val repository: WatchlistService2,
    private val loginPreferences: UserPrefs,
    private val analytics: WatchlistTracker,
    private val globalWatchlistPreferences: WatchlistAdStore,
) : ViewModel() {

    /**
     * Starts as Loading, so observers see a loader until the first fetch from init completes.
     */
    private val mutableState = MutableStateFlow<WatchlistState>(WatchlistLoadingState)
    public val state: StateFlow<WatchlistState> = mutableState.asStateFlow()

    /**
     * Set only by refresh fetches. Full loads switch to the Loading state instead, so a refresh
     * keeps the current list on screen.
     */
    private val mutableLoading = MutableStateFlow(false)
    public val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    init {
        loadWatchlist()
    }

    private fun handleWatchlistData(data: WatchlistData) {
        // Keeps the user's tab when a list is already shown, otherwise defaults to ACTIVE.
        val selectedTab = (mutableState.value as? WatchlistLoadedState)?.selectedTab ?: WatchlistTab.ACTIVE
        mutableState.value = WatchlistLoadedState(
            activeListings = data.activeListings,
            soldListings = data.soldListings,
            activeCount = data.activeCount,
            soldCount = data.soldCount,
            selectedTab = selectedTab,
        )
        // This only adds ids to the store; ids missing from this response are not removed here.
        val allIds = data.activeListings.map { it.id.toString() } + data.soldListings.map { it.id.toString() }
        globalWatchlistPreferences.addAdIds(allIds)
        analytics.trackSearchListings(data.activeListings, data.soldListings).send()
    }

    private fun fetchWatchlist(isRefresh: Boolean) {
        if (!loginPreferences.isLoggedIn) {
            mutableState.value = WatchlistLoggedOutState
            return
        }
        // Captured before the Loading assignment below replaces the state. Without it,
        // handleWatchlistData would reset the tab to ACTIVE; the block at 168 restores it.
        val previousTab = (mutableState.value as? WatchlistLoadedState)?.selectedTab
        if (isRefresh) {
            mutableLoading.value = true
        } else {
            mutableState.value = WatchlistLoadingState
        }

        viewModelScope.launch {
            val result = repository.fetchWatchlist()
            result
                .onSuccess { data ->
                    handleWatchlistData(data)
                    if (!isRefresh && previousTab != null) {
                        mutableState.update { state ->
                            if (state is WatchlistLoadedState) state.copy(selectedTab = previousTab) else state
                        }
                    }
                }
            // A failed full load always shows Error. A failed refresh shows Error only if no
            // Loaded list exists, so a refresh that fails over Loaded data keeps the old list.
            if (result.isFailure && (!isRefresh || mutableState.value !is WatchlistLoadedState)) {
                mutableState.value = WatchlistErrorState
            }
            if (isRefresh) mutableLoading.value = false
        }
    }

    public fun loadWatchlist() {
        fetchWatchlist(false)
    }

    public fun refresh() {
        fetchWatchlist(isRefresh = true)
    }

    public fun removeFromWatchlist(adId: Long) {
        // This snapshot is the rollback target. Removal does nothing unless a list is loaded.
        val currentData = mutableState.value as? WatchlistLoadedState ?: return
        analytics.trackRemove()
        mutableState.update { state ->
            if (state !is WatchlistLoadedState) return@update state
            val active = state.activeListings.filter { it.id != adId }
            val sold = state.soldListings.filter { it.id != adId }
            // Counts become the filtered list sizes. For example, removing one of 3 active items
            // gives activeCount 2, whatever count the server last reported.
            state.copy(activeListings = active, soldListings = sold, activeCount = active.size, soldCount = sold.size)
        }
        // The store is updated before the network call, so other readers of the store see the
        // removal immediately.
        globalWatchlistPreferences.removeAdId(adId.toString())

        val username = loginPreferences.userId
        viewModelScope.launch {
            val result = repository.removeFromWatchlist(userName = username, itemId = adId)
            // On failure the id is added back and the whole pre-removal snapshot replaces the
            // current state.
            if (result.isFailure) {
                globalWatchlistPreferences.addAdId(adId.toString())
                mutableState.value = currentData
            }
        }
    }

    /**
     * Same as a full load, so the screen passes through Loading again.
     */
    public fun retry() {
        loadWatchlist()
    }

    /**
     * Analytics fire only when a list is loaded. Otherwise the update leaves the state untouched.
     */
    public fun selectTab(tab: WatchlistTab) {
        val current = mutableState.value
        if (current is WatchlistLoadedState) {
            val itemCount = when (tab) {
                WatchlistTab.ACTIVE -> current.activeCount
                WatchlistTab.SOLD -> current.soldCount
            }
            analytics.trackTabSwitch(tab.name, itemCount)
        }
        mutableState.update { state ->
            if (state is WatchlistLoadedState) state.copy(selectedTab = tab) else state
        }
    }

    /**
     * Compares the shared store with shown listings. Store {1,2,5} vs state {1,2,3} has new id 5,
     * so a full reload runs. Store {1,2} vs state {1,2,3} drops 3 locally.
     */
    public fun refreshIfChanged() {
        val currentState = mutableState.value as? WatchlistLoadedState ?: return
        val currentIds = globalWatchlistPreferences.getAdIds().toSet()
        val stateIds = currentState.activeListings.map { it.id.toString() }.toSet() +
            currentState.soldListings.map { it.id.toString() }.toSet()
        // New IDs added, full refresh to fetch items
        if ((currentIds - stateIds).isNotEmpty()) {
            loadWatchlist()
            return
        }
        // IDs removed, filter local state to match
        val filteredActive = currentState.activeListings.filter { it.id.toString() in currentIds }
        val filteredSold = currentState.soldListings.filter { it.id.toString() in currentIds }
        // Emits a new state only when filtering removed something, avoiding redundant emissions.
        if (filteredActive.size != currentState.activeListings.size || filteredSold.size != currentState.soldListings.size) {
            mutableState.value = currentState.copy(
                activeListings = filteredActive,
                soldListings = filteredSold,
                activeCount = filteredActive.size,
                soldCount = filteredSold.size,
            )
        }
    }

    /**
     * Ignored unless loaded. The tab name comes from the current state, and position is passed as
     * given.
     */
    public fun trackItemClick(itemId: Long, position: Int) {
        val current = mutableState.value as? WatchlistLoadedState ?: return
        analytics.trackItemClick(itemId, current.selectedTab.name, position)
    }
}
