package com.ebay.app.domain.watchlist.meteor.ui

import app.watchlist.model.WatchlistItem

/**
 * Represents the different UI states for the watchlist screen
 */
sealed interface WatchlistState {
    /**
     * User is not logged in
     */
    data object LoggedOut : WatchlistState

    /**
     * Loading watchlist data
     */
    data object Loading : WatchlistState

    /**
     * Error occurred while loading watchlist
     */
    data object Error : WatchlistState

    /**
     * Watchlist data loaded successfully
     */
    data class Loaded(
        val activeListings: List<WatchlistItem>,
        val soldListings: List<WatchlistItem>,
        val activeCount: Int,
        val soldCount: Int,
        val selectedTab: WatchlistTab
    ) : WatchlistState
}
