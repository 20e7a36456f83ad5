/*
 * Holds one detail's text and a highlight flag, both optional at construction.
 */
package com.ebay.app.velbemex.viewmodels

data class SnapshotDetailValue(
    val text: String = "",
    val highlight: Boolean = false,
)
