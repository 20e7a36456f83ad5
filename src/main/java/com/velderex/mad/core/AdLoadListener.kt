/*
 * Turns ad SDK callbacks into Compose state: a successful load sets the shared MutableState to
 * true, failures are only logged, and impressions are ignored.
 */
package com.velderex.mad.core

import android.util.Log
import androidx.compose.runtime.MutableState
import com.velderex.mad.providers.AdProvidersTypes
import ads3.AdViewListener

class AdLoadListener( private val isAdLoaded: MutableState<Boolean>) : AdViewListener {
    override fun onAdFailedToLoad(adType: AdProvidersTypes?, name: String, position: Int, errorMessage: String, hasBackfill: Boolean) {
        Log.e("", "madAdFailedToLoad provider = ${adType?.type}, name = $name, position = $position, errorMessage = $errorMessage")
    }

    override fun onAdLoaded(adType: AdProvidersTypes?, name: String, position: Int) {
        // Only ever set to true here, so once an ad loads the flag stays true for this listener.
        isAdLoaded.value = true
    }

    override fun onAdImpression(adType: AdProvidersTypes?, name: String, position: Int) {
    }
}
