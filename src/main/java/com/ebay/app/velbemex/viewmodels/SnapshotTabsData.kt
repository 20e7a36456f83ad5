/*
 * Holds snapshot details, features, specs and listing info as lists, each defaulting to empty.
 */
package com.ebay.app.velbemex.viewmodels

data class SnapshotTabsData(
    val details: List<SnapshotDetail> = emptyList(),
    val features: List<String> = emptyList(),
    val specs: List<SnapshotSpec> = emptyList(),
    val listingInfo: List<SnapshotListingInfo> = emptyList()
)
