/*
 * Static int resource identifiers for two watchlist drawable images.
 */
package com.ebay.app.domain.watchlist;

public final class R$drawable {
    public static int watchlist_no_image = 2131232955;
    public static int watchlist_splash_heart = 2131232956;

    private R$drawable() {
    }
}
