/*
 * Turns the repository's similar-ads result for an ad into a LiveData state the view can observe,
 * and mirrors a page-selection flow into LiveData. Both collections run in viewModelScope, so they
 * stop when the ViewModel is cleared.
 */
package com.velderex.similarads.ui.view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velderex.similarads.repository.SimilarAdsRepository
import dispatchers.DispatcherProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SimilarAdsViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val repository: SimilarAdsRepository
) : ViewModel() {

    private val mutableState = MutableLiveData<SimilarAdsState>()
    val state: LiveData<SimilarAdsState> = mutableState

    private val mutablePageSelected = MutableLiveData<Boolean>()
    private val pageSelected: LiveData<Boolean> = mutablePageSelected

    fun requestSimilarAds(adId: String, size: Int?) {
        // Each call starts another collection on the background dispatcher, and earlier
        // collections are not cancelled here.
        repository.getSimilarAds(adId, size)
            .map { similarAds ->
                mutableState.postValue(
                    if (!similarAds?.ads.isNullOrEmpty()) {
                        val ads = similarAds?.ads ?: listOf()
                        // The flag is true only above four ads: 5 ads give true, 4 give false.
                        SimilarAdsState.Loaded(ads, ads.size > 4)
                    } else {
                        // A null result and an empty ad list both end up here.
                        SimilarAdsState.Empty
                    }
                )
            }.flowOn(dispatcherProvider.background()).launchIn(viewModelScope)
    }

    companion object

    fun setPageSelectedFlow(pageSelectedFlow: Flow<Boolean>) {
        with(viewModelScope) {
            launch {
                pageSelectedFlow.collect {
                    // postValue lets this run from whatever thread the flow emits on.
                    mutablePageSelected.postValue(it)
                }
            }
        }
    }
}
