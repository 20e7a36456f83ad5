/*
 * Lists the places from which a search can be started.
 */
package com.ebay.app.search.models;

public enum SearchOrigin {
    LANDING_PAGE_STRIPE,
    SRP,
    POA_ORGANIC,
    SAVED_SEARCH
}
