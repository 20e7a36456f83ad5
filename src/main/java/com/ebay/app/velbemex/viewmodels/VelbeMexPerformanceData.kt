package com.ebay.app.velbemex.viewmodels

/**
 * How the listing performs: a score, a hint for the seller and the views, replies and position on
 * the results page.
 */
data class VelbeMexPerformanceData(
    val score: Int,
    val recommendationMessage: String,
    val views: Dimensions?,
    val replies: Dimensions?,
    val adOnPage: Dimensions?
)

/** A performance figure: its count and the level (band) the count falls in. */
data class Dimensions(
    val count: Int,
    val level: Int
) {
    val value: Int get() = count
}
