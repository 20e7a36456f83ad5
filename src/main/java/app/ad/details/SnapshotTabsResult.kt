package app.ad.details

import ads.dto.SnapshotTabsResponse

/** Result of fetching an ad's snapshot tabs (details, features, specs, listing info). */
sealed class SnapshotTabsResult {
    data class Success(val data: SnapshotTabsResponse) : SnapshotTabsResult()
    data class Error(val message: String) : SnapshotTabsResult()
}
