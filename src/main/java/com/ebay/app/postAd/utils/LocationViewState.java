package com.ebay.app.postAd.utils;

/**
 * Whether a location is shown fuzzy or precise.
 *
 */
public enum LocationViewState {
    /**
     * The location is shown only approximately.
     */
    FUZZY,
    PRECISE
}
