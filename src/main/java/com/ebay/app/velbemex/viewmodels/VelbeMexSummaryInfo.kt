package com.ebay.app.velbemex.viewmodels

/**
 * One summary row of the seller view (e.g. "Location", "Listed By"); srpUrl links to matching
 * search results when the row has one.
 */
data class VelbeMexSummaryInfo(
    val name: String,
    val value: String,
    val icon: String,
    val srpUrl: String?
)
