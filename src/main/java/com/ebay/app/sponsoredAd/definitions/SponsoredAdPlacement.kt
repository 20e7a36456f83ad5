/*
 * Lists the sponsored ad placements, grouped by a screen prefix in each name, with UNDEFINED as
 * the last entry.
 */
package com.ebay.app.sponsoredAd.definitions

enum class SponsoredAdPlacement {
    SRP_TOP,
    SRP_INLINE_BOTTOM,
    SRP_TEXT,
    SRP_DISPLAY,
    SRP_DISPLAY_TOP,
    SRP_DISPLAY_BOTTOM,
    SRP_STICKY_BOTTOM,
    SRP_CR_FB_MEDIATION,
    ZSRP_TOP,
    ZSRP_TEXT,
    ZSRP_DISPLAY,
    WATCHLIST_INLINE_BOTTOM,
    WATCHLIST_STICKY_BOTTOM,
    HOME_FEED_DISPLAY,
    HOME_FEED_NATIVE,
    VIP_PRECEDING_BOTTOM_TEXT,
    VIP_BOTTOM_TEXT,
    VIP_BOTTOM_DISPLAY,
    VIP_PARTNERSHIP_TOP,
    VIP_PARTNERSHIP_BOTTOM,
    VIP_ADVERTISING_TAB,
    VIP_GALLERY,
    SYI_POST_SUCCESS_BOTTOM,
    CATEGORY_LANDING_DISPLAY,
    CATEGORY_LANDING_PARTNERSHIP_TOP,
    CATEGORY_LANDING_PARTNERSHIP_BOTTOM,
    /**
     * Ordinals follow declaration order, so inserting or moving an entry shifts the ordinal of
     * every later entry.
     */
    UNDEFINED;

    /**
     * This empty companion lets other code declare extension members on
     * SponsoredAdPlacement.Companion.
     */
    companion object
}
