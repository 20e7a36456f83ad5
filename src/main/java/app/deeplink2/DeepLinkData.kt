/*
 * Snapshot of the last deep link: campaign URL, referrer and path.
 */
package app.deeplink2

import android.net.Uri

data class DeepLinkData(
    val campaignUrl: Uri?,
    val appIndexingReferrer: Uri?,
    val path: String?,
)
