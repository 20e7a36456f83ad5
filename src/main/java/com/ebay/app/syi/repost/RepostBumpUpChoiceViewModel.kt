/*
 * Exposes bump-up availability for one ad as Compose state, which is null until fetched and then
 * holds whatever RepostRepository's flow emits.
 */
package com.ebay.app.syi.repost

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.syi.common.repository.RepostRepository
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class RepostBumpUpChoiceViewModel(
    private val repostRepository: RepostRepository
) : ViewModel() {
    // null until the bump-up availability has been fetched
    private var loadingState : Boolean? by mutableStateOf(null)

    fun getLoading() : Boolean? {
        return loadingState
    }

    fun setLoading(value: Boolean?) {
        loadingState = value
    }

    /**
     * Collects in viewModelScope, so collection stops when the view model is cleared; each emitted
     * value overwrites loadingState and triggers recomposition.
     */
    fun updateLoadingState(adId: String) {
        repostRepository.isBumpUpAvailable(adId).onEach {
            setLoading(it)
        }.launchIn(viewModelScope)
    }
}
