/*
 * Looks up a VIP ad's category from its id, exposes the result as a StateFlow, and decides whether
 * the redesigned screen applies. fetchCategory moves the state from null to LoadingState, and then
 * to Vip with the category id or to ErrorState. A caller can pass that id to shouldUseRedesign,
 * which needs both a remote config flag and one specific category.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import config.ConfigProvider
import config.FirebaseConfigWrapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import result.ApiResult

class VipDeepLinkHandlerViewModel(
    private val repository: VipAdRepository,
    private val firebaseConfigWrapper: FirebaseConfigWrapper =
        ConfigProvider.getInstance().firebaseConfigWrapper(),
) : ViewModel() {

    companion object {
        private const val V2_REDESIGN_FIREBASE_KEY = "bNewRedesignedVipEnabled"
    }

    /**
     * The state is null until fetchCategory is first called.
     */
    private val mutableUiState = MutableStateFlow<UiState?>(null)
    val uiState: StateFlow<UiState?> = mutableUiState

    fun fetchCategory(adId: String?) {
        // A null or empty id fails at once, without calling the repository and without passing
        // through LoadingState.
        if (adId.isNullOrEmpty()) {
            mutableUiState.value = UiState.ErrorState
            return
        }

        mutableUiState.value = UiState.LoadingState

        // Each call starts a new coroutine and does not cancel earlier ones, so when calls
        // overlap, whichever finishes last sets the state.
        viewModelScope.launch {
            when (val result = repository.fetchCategoryId(adId)) {
                is ApiResult.Success -> {
                    mutableUiState.value = UiState.Vip(result.value)
                }
                is ApiResult.Error -> {
                    mutableUiState.value = UiState.ErrorState
                }
            }
        }
    }

    fun shouldUseRedesign(context: Context, categoryId: String): Boolean {
        // The flag defaults to false. For example, a true flag with categoryId "9296" gives true,
        // while any other id gives false.
        return firebaseConfigWrapper.getBoolean(
            context, V2_REDESIGN_FIREBASE_KEY, false
        ) && categoryId == "9296"
    }

    sealed class UiState {
        object LoadingState : UiState()
        data class Vip(val categoryId: String) : UiState()
        object ErrorState : UiState()
    }
}
