package app.ad.details

import ads.dto.SnapshotTabsResponse

/**
 * The car snapshot of a listing (details, features, specs and listing info tabs), as the snapshot
 * tabs endpoint returns it.
 */
typealias CarReport = SnapshotTabsResponse
