/*
 * Exposes ad-detail screen state as LiveData, fed by repository flows that are launched in
 * viewModelScope so they stop when the view model is cleared. Loading an ad maps each repository
 * result (success, error or loading) to a UI state, and clearing or showing an ad writes that same
 * state directly. Ad status updates report either success or a classified failure through a
 * separate delete state. Recent views are merged and written back through the storage repository,
 * while the category check and the remote config flag answer synchronous questions for the screen.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import categories.CategoryRepository
import com.ebay.app.domain.vip.api.VipRepository
import com.ebay.app.domain.vip.database.recentviews.RecentViewsStorageRepository
import com.ebay.app.domain.vip.ui.views.VipLoadData
import com.velderex.ads.AdSummary
import com.velderex.analytics.AnalyticsBuilder
import dispatchers.DispatcherProvider
import errors.VipError
import logging.ErrorLogger
import remoteconfig.FirebaseConfigWrapper
import remoteconfig.RemoteConfigProvider
import vipmodel.VipData
import vipmodel.VipDataResult
import vipstate.VipUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

/**
 * A caller may pass its own config wrapper; otherwise the one from the RemoteConfigProvider
 * instance is used.
 */
class VipAdViewModel(
    private val vipRepository: VipRepository,
    private val categoryRepository: CategoryRepository,
    private val dispatcherProvider: DispatcherProvider,
    private val recentViewsStorageRepo: RecentViewsStorageRepository,
    private val firebaseConfigWrapper: FirebaseConfigWrapper = RemoteConfigProvider.getInstance().getFirebaseConfigWrapper()
) : ViewModel() {

    /**
     * loadAd, clearSellerAd and showVip all write this state, so the latest write is what
     * observers see.
     */
    private val _vipUiState = MutableLiveData<VipUiState>()
    val vipUiState: LiveData<VipUiState> = _vipUiState

    private val _adCode = MutableLiveData<Int>()
    val adCode: LiveData<Int> = _adCode

    private val _pendingCount = MutableLiveData<Int>()
    val pendingCount: LiveData<Int> = _pendingCount

    private val _shareCount = MutableLiveData<Int>()
    private val shareCount: LiveData<Int> = _shareCount

    private val _deleteAdState = MutableLiveData<DeleteAdUiState>()
    val deleteAdState: LiveData<DeleteAdUiState> = _deleteAdState

    /**
     * title and favoriteCount are public MutableLiveData, so any holder can write them, unlike the
     * fields above.
     */
    val title = MutableLiveData<String>()

    val favoriteCount = MutableLiveData<Int>()

    fun loadAdState(adId: String) {
        // flowOn moves only the repository work to the io dispatcher; onEach still runs in
        // viewModelScope on the main thread, where setting LiveData.value is allowed.
        vipRepository.fetchAdState(adId)
            .flowOn(dispatcherProvider.io())
            .onEach { _adCode.value = it }
            .launchIn(viewModelScope)
    }

    // True when the category, its parent or its grandparent is 9296.
    fun isCategoryAllowed(categoryId: String): Boolean {
        // A missing category or parent yields null, which never equals "9296" and so counts as no
        // match; for example, a category whose grandparent has id 9296 fails the first two checks,
        // passes the third and returns true.
        if (categoryId != "9296" && categoryRepository.getCategory(categoryId)?.parent?.id != "9296" && categoryRepository.getCategory(
                categoryId
            )?.parent?.parent?.id != "9296"
        ) {
            return false
        }
        return true
    }

    fun loadAd(adLoadData: VipLoadData) {
        // Each call starts a new collector without cancelling earlier ones, so several loads can
        // write the UI state in turn.
        vipRepository.loadAd(adLoadData)
            .map { result ->
                when (result) {
                    is VipDataResult.Success -> VipUiState.Content(result.data)
                    is VipDataResult.Error -> VipUiState.Error(result.error)
                    is VipDataResult.Loading -> VipUiState.Loading
                }
            }
            .onEach { uiState -> _vipUiState.value = uiState }
            .launchIn(viewModelScope)
    }

    fun clearSellerAd() {
        // Builds an error with no underlying cause, which replaces any content being shown.
        val vipResolvedAd = VipError.create(null)
        _vipUiState.value = VipUiState.Error(vipResolvedAd)
    }

    // Puts the new ad first, then appends stored views not yet present, up to 15 entries.
    // The merged list is stored once, only if its ids differ from the stored ones.
    fun saveRecentView(ad: AdSummary) {
        // newAd works as a one-shot flag: after the first emission whose ids differ, it becomes
        // null, so later emissions may still merge but never save.
        var newAd: AdSummary? = ad
        val mergedList = mutableListOf<AdSummary>()
        newAd?.let { mergedList.add(it) }
        viewModelScope.launch {
            // Collection continues for every emission, and mergedList is not reset between them.
            // For example, with stored views [B, A] and new ad A, the merge gives [A, B]; the ids
            // differ, so [A, B] is saved, and when that list is emitted again the ids match and
            // nothing is written.
            recentViewsStorageRepo.getRecentViews().collect { recentViews ->
                withContext(Dispatchers.Main) {
                    for (recentAd in recentViews) {
                        val shouldOverride = mergedList.any { it.id == recentAd.id }
                        // The new ad counts toward the 15-entry cap.
                        if (!shouldOverride && mergedList.size < 15) {
                            mergedList.add(recentAd)
                        }
                    }
                }
                val oldListIds = recentViews.map { it.id }
                val newListIds = mergedList.map { it.id }
                if (oldListIds != newListIds) {
                    if (newAd != null) {
                        recentViewsStorageRepo.saveRecentViews(mergedList)
                    }
                    newAd = null
                }
            }
        }
    }

    fun resetPendingCount() {
        // Sets 0 rather than clearing the value, so observers receive a number.
        _pendingCount.value = 0
    }

    fun isPetInsuranceVisible(context: Context): Boolean {
        return firebaseConfigWrapper.getBoolean(
            context,
            "bShowPetInsuranceOnVIP"
        )
    }

    fun trackRepostEvent() {
        viewModelScope.launch {
            AnalyticsBuilder()
                .setScreenName("VIP")
                .setEventAction("ClickRepostNow")
                .setEventLabel("ListingExpiringSoon")
                .trackEvent("ClickRepostNow")
        }
    }

    fun showVip(vipData: VipData) {
        _vipUiState.value = VipUiState.Content(vipData)
    }

    fun updateAdStatus(
        userId: String,
        adOperationStatus: AdOperationStatus
    ) {
        // onEach emits Success for every value the update flow produces; catch only handles
        // exceptions from upstream, logs them and then sets an error state, after which the flow
        // completes.
        vipRepository.updateAdStatus(
            userId,
            adOperationStatus.adId,
            adOperationStatus.status
        )
            .onEach {
                _deleteAdState.value = DeleteAdUiState.Success(adOperationStatus)
            }.catch { throwable ->
                ErrorLogger.logError(throwable)
                _deleteAdState.value = errorState(throwable, adOperationStatus)
            }.launchIn(viewModelScope)
    }

    private fun errorState(
        throwable: Throwable,
        adOperationStatus: AdOperationStatus
    ): DeleteAdUiState =
        when (throwable) {
            is IOException -> DeleteAdUiState.NetworkError(adOperationStatus)
            is HttpException -> {
                // For example, an HTTP 401 maps to Unauthorized, a 500 maps to Error, an
                // IOException maps to NetworkError, and any other throwable falls to Error.
                if (throwable.code() == 401) {
                    DeleteAdUiState.Unauthorized(adOperationStatus)
                } else {
                    DeleteAdUiState.Error(adOperationStatus)
                }
            }
            else -> DeleteAdUiState.Error(adOperationStatus)
        }
}
