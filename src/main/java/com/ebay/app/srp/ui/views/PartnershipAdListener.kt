/*
 * Receives ad callbacks from the ad loader for the search results page and acts only on load
 * failures, which it logs at error level; loaded and impression events do nothing.
 */
package com.ebay.app.srp.ui.views

import android.util.Log
import com.velderex.mad.providers.AdProvidersTypes
import ads3.AdViewListener

class PartnershipAdListener : AdViewListener {
    override fun onAdFailedToLoad(
        apProviderTypes: AdProvidersTypes?,
        name: String,
        realPosition: Int,
        errorMessage: String,
        hasBackfill: Boolean
    ) {
        // The log includes provider type, name, position and message but not hasBackfill, and a
        // null provider prints as null.
        Log.e(
            "",
            "madAdFailedToLoad provider = ${apProviderTypes?.type}, name = $name, position = $realPosition, errorMessage = $errorMessage"
        )

    }

    override fun onAdLoaded(
        apProviderTypes: AdProvidersTypes?,
        name: String,
        realPosition: Int
    ) {
    }

    override fun onAdImpression(
        apProviderTypes: AdProvidersTypes?,
        name: String,
        realPosition: Int
    ) {
    }
}
