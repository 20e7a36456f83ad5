package com.ebay.app.domain.vip.ui.viewmodels.detailviews.customviews

import viewstate.FooterViewState
import logging.AppLogger

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ebay.app.domain.vip.api.model.FlagAdReasonList
import com.ebay.app.domain.vip.database.FlaggedAdsRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * An [androidx.lifecycle.ViewModel] responsible for passing information from the view
 * to [FlaggedAdsRepository] and back to the View.
 */
class VipFlagAdViewModel(private val repository: FlaggedAdsRepository) : ViewModel() {

    private val mutableResult = MutableLiveData<FooterViewState>()
    val result: LiveData<FooterViewState> = mutableResult

    /**
     * Holds a list built from null until the first reasons arrive.
     */
    private val mutableReasons = MutableStateFlow(FlagAdReasonList(null))
    val reasons: StateFlow<FlagAdReasonList> = mutableReasons

    /**
     * Requests flag reason
     *
     * @param categoryId ID of the ad's category
     */
    fun requestReason(categoryId: String) {
        // Loading is set before collection starts, so observers see it ahead of any reasons.
        mutableResult.value = FooterViewState.Loading
        // Each call starts another collection in viewModelScope, which runs until the ViewModel is
        // cleared.
        repository.getFlagReasons(categoryId)
                .onEach {
                    mutableResult.value = FooterViewState.ReasonsLoaded(it)
                    mutableReasons.value = it
                }
                .catch { AppLogger.d(it) }
                .launchIn(viewModelScope)
    }

    /**
     * Flag an ad with a given comment and reason
     *
     * @param adId ID of the ad that needs to be flagged
     * @param comment Description of why the ad is being flagged
     * @param reason Reason for why the ad is being flagged
     * @param email User email sent with the flag
     */
    fun flagAd(adId: String, comment: String, reason: String, email: String) {
        viewModelScope.launch {
            val result = repository.flagAd(adId, comment, reason, email)
            // viewModelScope runs on the main thread, so setting the value directly is allowed.
            // Both outcomes return the submitted reason.
            mutableResult.value =
                when (result) {
                    is FlaggedAdsRepository.FlagResult.Success -> FooterViewState.Flagged(reason)
                    is FlaggedAdsRepository.FlagResult.Failure -> FooterViewState.FlagFailed(reason)
                }
        }
    }
}
