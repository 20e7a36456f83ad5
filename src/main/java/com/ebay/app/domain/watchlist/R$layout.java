/*
 * Static int resource identifiers for the watchlist screen, empty state and ad row layouts.
 */
package com.ebay.app.domain.watchlist;

public final class R$layout {
    public static int empty_watchlist_layout = 2131624155;
    public static int watchlist_activity = 2131624591;
    public static int watchlist_ad_holder = 2131624592;

    private R$layout() {
    }
}
