/*
 * Static int identifiers for two plural strings, one for the selection counter and one for the
 * delete message.
 */
package com.ebay.app.domain.watchlist;

public final class R$plurals {
    public static int WatchlistDeleteSelectionCounter = 2131951625;
    public static int WatchlistDeleteSnackbarMessage = 2131951626;

    private R$plurals() {
    }
}
