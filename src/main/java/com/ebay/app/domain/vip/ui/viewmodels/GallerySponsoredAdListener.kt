/*
 * Reacts to ad SDK callbacks for one gallery ad slot by updating the gallery ads state that the
 * view model returns for the gallery flag. An impression appends an entry for the slot marked as
 * load started. Load success or failure then sets adLoaded on the first entry with that slot
 * index, but only when such an entry already exists. Each update copies the latest list and
 * retries compareAndSet, so a write made by another callback in between is not lost. A null
 * slotIndex leaves the state unchanged in all three callbacks.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import android.util.Log
import ads3.AdViewListener
import com.velderex.mad.providers.AdProvidersTypes

class GallerySponsoredAdListener(private val viewModel: VipViewModel, private val gallery: Boolean, private val slotIndex: Int?) : AdViewListener {

    override fun onAdFailedToLoad(adProvidersTypes: AdProvidersTypes?, name: String, position: Int, errorMessage: String, hasBackfill: Boolean) {
        // This find only checks that the slot has an entry before the loop starts; the loop
        // searches again on the latest value.
        val _state = viewModel.getGalleryState(gallery)
        _state.value.ads.find { ad ->
            slotIndex != null && ad.adSlotIndex == slotIndex
        }?.let { adState ->
            // A copy of the current ads list is updated
            // Replaces the first entry for this slot inside a copy of the list the current state
            // holds, inside the compareAndSet loop.
            // Retries until no other writer changed the state in between. newList is rebuilt from
            // the latest state on each retry.
            var oldValue: VipViewModel.GalleryAdsState
            do {
                oldValue = _state.value
                val newList = oldValue.ads.toMutableList()
                val i = newList.indexOfFirst { it.adSlotIndex == slotIndex }
                // If the entry disappeared between the find and this pass, i is -1 and the
                // unchanged list is written back.
                if (i >= 0) newList[i] = newList[i].copy(
                    adLoaded = false,
                )
            } while (!_state.compareAndSet(
                    oldValue,
                    oldValue.copy(
                        ads = newList
                    )
                )
            )
        }
        // The failure is logged whether or not a matching slot was found.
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
            // A copy of the current ads list is updated
            var oldValue: VipViewModel.GalleryAdsState
            do {
                oldValue = _state.value
                val newList = oldValue.ads.toMutableList()
                val i = newList.indexOfFirst { it.adSlotIndex == slotIndex }
                if (i >= 0) newList[i] = newList[i].copy(
                    adLoaded = true,
                )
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
        // Without a slot index there is no entry to add, so the state stays as it is.
        val index = slotIndex ?: return

        var oldValue: VipViewModel.GalleryAdsState
        do {
            oldValue = _state.value
            // Each impression appends another entry, even when the slot already has one; the
            // loaded and failed callbacks only ever change the first of them.
            val newList = oldValue.ads.toMutableList().apply {
                add(
                    VipViewModel.MadAdViewData(
                        loadStarted = true,
                        adSlotIndex = index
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
