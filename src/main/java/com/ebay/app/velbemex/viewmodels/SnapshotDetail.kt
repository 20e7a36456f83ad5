package com.ebay.app.velbemex.viewmodels

/**
 * Snapshot detail item
 */
data class SnapshotDetail(
    val name: String = "",
    val values: List<SnapshotDetailValue> = emptyList(),
    val icon: String = ""
)
