/*
 * Turns an ad id into a category state. A null or empty id gives Failed immediately. Otherwise
 * state goes to Loading, and a coroutine sets Vip with the found category id or Failed on a search
 * error. state stays null until loadCategory is first called.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.ad.details.ListingSearchResult

class VipSwitchHandlerViewModel(private val repository: VipAdRepository) : ViewModel() {

    sealed class UiState2 {
        object Loading : UiState2()
        data class Vip(val categoryId: String) : UiState2()
        object Failed : UiState2()
    }

    private val _state = MutableStateFlow<UiState2?>(null)
    val state: StateFlow<UiState2?> = _state

    fun loadCategory(adId: String?) {
        // Returns early, so no repository call or Loading state happens for a missing id.
        if (adId.isNullOrEmpty()) {
            _state.value = UiState2.Failed
            return
        }

        _state.value = UiState2.Loading

        viewModelScope.launch {
            when (val result = repository.searchForListings(adId)) {
                is ListingSearchResult.Success -> {
                    _state.value = UiState2.Vip(result.categoryId)
                }
                is ListingSearchResult.Error -> {
                    _state.value = UiState2.Failed
                }
            }
        }
    }
}
