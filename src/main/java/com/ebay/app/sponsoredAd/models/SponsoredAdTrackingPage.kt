/*
 * Lists the pages on which sponsored-ad tracking can be reported.
 */
package com.ebay.app.sponsoredAd.models

enum class SponsoredAdTrackingPage {
    HOME_PAGE_FEED,
    SEARCH_RESULT_LIST,
    BROWSE_RESULT_LIST,
    VIEW_ITEM_PAGE,
    ZERO_SEARCH_RESULT_LIST,
    OTHER
}
