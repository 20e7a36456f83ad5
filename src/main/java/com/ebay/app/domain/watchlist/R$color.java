/*
 * Static int resource identifiers for two watchlist colors.
 */
package com.ebay.app.domain.watchlist;

public final class R$color {
    public static int similar_items_text_color = 2131101232;
    public static int textPrimaryLightBackground = 2131101318;

    private R$color() {
    }
}
