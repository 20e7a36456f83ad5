/*
 * Implements AdViewListener by writing an error-level log entry, with an empty tag, when an ad
 * fails to load. Its load and impression callbacks are empty.
 */
package com.ebay.app.srp.ui.viewmodels

import android.util.Log
import com.velderex.mad.providers.AdProvidersTypes
import ads3.AdViewListener

class MadAdLoadSilentListener : AdViewListener {
    override fun onAdFailedToLoad(
        adType: AdProvidersTypes?,
        name: String,
        position: Int,
        errorMessage: String,
        hasBackfill: Boolean
    ) {
        // The provider type prints as "null" when adType is null, and hasBackfill is left out of
        // the message.
        Log.e(
            "",
            "madAdFailedToLoad provider = " + adType?.type + ", name = " + name + ", position = " + position + ", errorMessage = " + errorMessage
        )
    }

    override fun onAdLoaded(adType: AdProvidersTypes?, name: String, position: Int) {
    }

    override fun onAdImpression(adType: AdProvidersTypes?, name: String, position: Int) {
    }

}
