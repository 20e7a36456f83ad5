package com.ebay.app.domain.refine.model

/**
 * Identifies where a search was started from.
 */
enum class SearchOrigin {
    /**
     * Marks a search that is fired from a landing page stripe
     */
    LANDING_PAGE_STRIPE,
    /**
     * Marks a search that comes from the Search Results Page
     */
    SRP,
    POA_ORGANIC,
    SAVED_SEARCH,
    CAR_VALUATION
}
