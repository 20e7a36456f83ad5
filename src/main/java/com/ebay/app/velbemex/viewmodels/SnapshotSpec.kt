package com.ebay.app.velbemex.viewmodels

/**
 * One group of the specs tab, e.g. "Engine", with its named values.
 */
data class SnapshotSpec(
    val name: String = "",
    val values: List<SnapshotValue> = emptyList(),
)
