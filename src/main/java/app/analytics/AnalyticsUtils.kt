@file:JvmName("AnalyticsUtils")

package app.analytics

import android.net.Uri
import app.prefs2.PreferenceStore
import com.ebay.app.common.models.ad.Ad
import com.velderex.ads.AdDetails
import logging.Logger

/*
 * Utility functions for converting between data models used across the application and the models needed in the utility library
 */

// Global storage
private val libertyExperiment = PreferenceStore("libertyTestVariation")

private var lastAdId = "-1"
private var lastCategoryId = "-1"

/**
 * A null list maps to null, not to an empty list. An empty list maps to an empty list.
 */
fun List<Ad>?.toAdDetailsList(): List<AdDetails>? {
    return this?.map { it.toAdDetails() }
}

/**
 * The partner check wins over expired, deleted or archived. A null ad gives an empty label.
 */
fun vipLabelFor(ad: Ad?): String {
    ad?.run {
        return if (isPartnerAd) {
            "pVIP"
        } else if (isExpiredDeletedOrArchived) {
            "eVIP"
        } else {
            "VIP"
        }
    }
    return ""
}

fun trackDeepLink(deeplinkPath: String, url: Uri?, referrer: Uri?) {
    Logger.log("Analytics", "Loaded deep link data, uri: $url referrer: $referrer")
    DeepLinkDataHolder.setDeepLinkData(deeplinkPath, url, referrer)
}
