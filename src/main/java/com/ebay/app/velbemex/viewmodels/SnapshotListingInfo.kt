/*
 * Groups name, value and icon strings, each of which may be omitted.
 */
package com.ebay.app.velbemex.viewmodels

data class SnapshotListingInfo(
    val name: String = "",
    val value: String = "",
    val icon: String = "",
)
