/*
 * Static int resource identifiers for the watchlist's main and context menus.
 */
package com.ebay.app.domain.watchlist;

public final class R$menu {
    public static int watchlist_context_menu = 2131755040;
    public static int watchlist_main_menu = 2131755041;

    private R$menu() {
    }
}
