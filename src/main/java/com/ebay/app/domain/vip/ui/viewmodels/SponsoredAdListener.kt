/*
 * Updates the single ad view state that the view model holds for one placement when the ad SDK
 * reports on it. The loaded and failed callbacks set adLoaded to true or false. An impression sets
 * loadStarted, but only when the reported position equals the gallery placement position. Each
 * change is a compareAndSet retry loop that copies the latest value, so a concurrent write is not
 * lost.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import android.util.Log
import ads3.AdViewListener
import app.model.settings.AdPlacement
import com.velderex.mad.providers.AdProvidersTypes

class SponsoredAdListener(private val placement: AdPlacement, private val viewModel: VipViewModel) : AdViewListener {
    override fun onAdFailedToLoad(adProvidersTypes: AdProvidersTypes?, name: String, position: Int, errorMessage: String, hasBackfill: Boolean) {
        val _state = viewModel.getAdStateByPosition(placement)
        var oldValue: VipViewModel.MadAdViewData
        // The copy is rebuilt from the value read on each pass, and the loop ends once no other
        // writer has changed the state between the read and the set.
        do {
            oldValue = _state.value
        } while (!_state.compareAndSet(
                oldValue,
                oldValue.copy(
                    adLoaded = false,
                )
            )
        )
        Log.e(
            "MadSdk",
            "madAdFailedToLoad provider = ${adProvidersTypes?.type}, name = $name, position = $position, errorMessage = $errorMessage"
        )
    }

    override fun onAdLoaded(adProvidersTypes: AdProvidersTypes?, name: String, position: Int) {
        val _state = viewModel.getAdStateByPosition(placement)
        var oldValue: VipViewModel.MadAdViewData
        do {
            oldValue = _state.value
        } while (!_state.compareAndSet(
                oldValue,
                oldValue.copy(
                    adLoaded = true,
                )
            )
        )
    }

    override fun onAdImpression(adProvidersTypes: AdProvidersTypes?, name: String, position: Int) {
        // The check uses the position the SDK reports, not the placement this listener was created
        // with.
        if (position == AdPlacement.GalleryPlacement.position) {
            val _state = viewModel.getAdStateByPosition(placement)
            var oldValue: VipViewModel.MadAdViewData
            do {
                oldValue = _state.value
            } while (!_state.compareAndSet(
                    oldValue,
                    oldValue.copy(
                        loadStarted = true,
                    )
                )
            )
        }
    }
}
