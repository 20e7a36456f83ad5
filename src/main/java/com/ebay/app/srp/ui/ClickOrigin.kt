/*
 * Names where a click came from, each paired with its string value.
 */
package com.ebay.app.srp.ui

enum class ClickOrigin(val value: String) {
    RESULTS_SEARCH_LIST("ResultsSearchList"),
    RESULTS_BROWSE_LIST("ResultsBrowseList"),
    SRP_SCREEN("ResultsSearchScreen"),
    HOME_SCREEN("Homepage")
}
