package com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ebay.app.domain.vip.database.FlaggedAdsRepository

import event.Event

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * An [androidx.lifecycle.ViewModel] responsible for passing information from the view
 * to [FlaggedAdsRepository] and back to the View.
 */
class VipDetailFooterViewModel(private val repository: FlaggedAdsRepository) : ViewModel() {

    /**
     * Each result is wrapped in an Event so the LiveData can carry one value per check.
     */
    private val mutableFlagged = MutableLiveData<Event<Boolean>>()

    /**
     * A [LiveData] to keep track of whether or not an ad has been flagged. If this value is true,
     * then the ad is flagged. If this value is false, then the ad is not flagged
     */
    val flagged: LiveData<Event<Boolean>> = mutableFlagged

    /**
     * Starts at false, so collectors see "not flagged" until a check finishes.
     */
    private var mutableFlaggedFlow = MutableStateFlow(false)
    val flaggedFlow: StateFlow<Boolean> = mutableFlaggedFlow

    /**
     * Check if an ad is flagged
     *
     * @param adId ID of the ad that needs to checked
     */
    fun checkIfFlaggedAd(adId: String) {
        viewModelScope.launch {
            val result = repository.isAdFlagged(adId)
            // postValue hands the value to the main thread later, while the StateFlow below
            // updates at once.
            mutableFlagged.postValue(Event(result))
            mutableFlaggedFlow.value = result
        }
    }
}
