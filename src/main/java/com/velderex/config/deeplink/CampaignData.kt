package com.velderex.config.deeplink

import android.net.Uri

/**
 * The campaign a deep link came from: its url, the referrer that opened it and the app path it names.
 */
data class CampaignData(
    val campaignUri: Uri?,
    val referrer: Uri?,
    val path: String?,
)
