/*
 * Selects which list, active or sold, the watchlist screen shows.
 */
package com.ebay.app.domain.watchlist.meteor.ui

public enum class WatchlistTab {
    ACTIVE,
    SOLD;
}
