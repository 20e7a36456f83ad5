package com.ebay.app.domain.vip.ui.viewmodels

import android.util.Log
import ads3.AdViewListener
import com.velderex.mad.providers.AdProvidersTypes

/**
 * Tracks one ad slot in the gallery state chosen by the gallery flag. With a null slotIndex, the
 * load and fail callbacks find no entry and change nothing.
 */
class GallerySponsoredAdListener(private val viewModel: VipViewModel, private val gallery: Boolean, private val slotIndex: Int?) : AdViewListener {

    override fun onAdFailedToLoad(adProvidersTypes: AdProvidersTypes?, name: String, position: Int, errorMessage: String, hasBackfill: Boolean) {
        val _state = viewModel.getGalleryState(gallery)
        _state.value.ads.find { ad ->
            slotIndex != null && ad.adSlotIndex == slotIndex
        }?.let { adState ->
            // The current ads list is updated in place
            val newList = _state.value.ads
            // Replaces the first entry equal to the match inside the list the current state
            // already holds, before the compareAndSet loop runs.
            newList[newList.indexOf(adState)] = adState.copy(
                adLoaded = false,
            )

            // Retries until no other writer changed the state in between. newList is built once,
            // so every retry stores that same list.
            var oldValue: VipViewModel.GalleryAdsState
            do {
                oldValue = _state.value
            } while (!_state.compareAndSet(
                    oldValue,
                    oldValue.copy(
                        ads = newList
                    )
                )
            )
        }
        Log.e(
            "MadSdk",
            "madAdFailedToLoad provider = ${adProvidersTypes?.type}, name = $name, position = $position, errorMessage = $errorMessage"
        )
    }

    override fun onAdLoaded(adProvidersTypes: AdProvidersTypes?, name: String, position: Int) {
        val _state = viewModel.getGalleryState(gallery)
        _state.value.ads.find { ad ->
            slotIndex != null && ad.adSlotIndex == slotIndex
        }?.let { adState ->
            // The current ads list is updated in place
            val newList = _state.value.ads
            newList[newList.indexOf(adState)] = adState.copy(
                adLoaded = true,
            )

            var oldValue: VipViewModel.GalleryAdsState
            do {
                oldValue = _state.value
            } while (!_state.compareAndSet(
                    oldValue,
                    oldValue.copy(
                        ads = newList
                    )
                )
            )
        }
    }

    override fun onAdImpression(adProvidersTypes: AdProvidersTypes?, name: String, position: Int) {
        val _state = viewModel.getGalleryState(gallery)

        var oldValue: VipViewModel.GalleryAdsState
        // The list is rebuilt from the latest state on each retry, so an entry added concurrently
        // is kept. Every impression appends a new entry, even for a slot already listed.
        do {
            oldValue = _state.value
            val newList = oldValue.ads.toMutableList().apply {
                add(
                    VipViewModel.MadAdViewData(
                        loadStarted = true,
                        adSlotIndex = slotIndex!!
                    )
                )
            }
        } while (!_state.compareAndSet(
                oldValue,
                oldValue.copy(ads = newList)
            )
        )
    }
}
