package com.ebay.app.velbemex.repositories

import com.ebay.app.velbemex.viewmodels.SnapshotTabsData

/**
 * Result of loading the snapshot tabs (details, features, specs, listing info) of an ad.
 */
sealed class SnapshotResult {
    data class Success(val data: SnapshotTabsData) : SnapshotResult()
    data class Failure(val message: String) : SnapshotResult()
}
