/*
 * Backs the ad-deletion screen: callers set adId and sellerId, getDeleteAdReasons loads the
 * selectable reasons into reasons, and deleteAd sends the chosen reason. deleteAd combines the
 * repository delete with a potential-buyer check and publishes either a deleted state or a mapped
 * failure to deleteStatus. isDeleting is true from the start of that flow until it completes.
 * Failures while loading reasons are only logged.
 */
package com.ebay.app.domain.vip.ui.viewmodels.velbemex

import vipmodels.DeleteReason
import vipmodels.DeleteReasonRequest
import vipnavigation.AdNavigator
import logging.AppLogger
import operations.model.AdOperationsType
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.domain.vip.api.repositories.VipSellerRepository
import com.ebay.app.domain.vip.ui.viewmodels.AdOperationStatus
import com.ebay.app.domain.vip.ui.viewmodels.DeleteAdUiState
import com.ebay.app.domain.vip.ui.views.velbemex.utilities.PotentialBuyerUtility
import com.velderex.ads.AdDetails
import com.velderex.utilities.LogFormatter
import java.io.IOException
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

class DeleteAdViewModel(
    private val sellerRepository: VipSellerRepository
) : ViewModel() {
    var isConfirmed = false
    /**
     * deleteAd reads adId and sellerId when it is called, so both must be set before then.
     */
    var adId = ""
    var sellerId = ""
    var adDetails = AdDetails("")

    /**
     * Compose state, so composables reading isDeleting recompose when it changes.
     */
    private val deleting = mutableStateOf(false)
    var isDeleting: Boolean
        get() = deleting.value
        set(value) {
            deleting.value = value
        }

    private val mutableReasons = MutableLiveData<List<DeleteReason>>()
    val reasons: LiveData<List<DeleteReason>> = mutableReasons

    private val mutableDeleteStatus = MutableLiveData<DeleteAdUiState>()
    val deleteStatus: LiveData<DeleteAdUiState> = mutableDeleteStatus

    /**
     * IOException maps to a network failure, HttpException 401 to unauthorized, and any other HTTP
     * code or throwable to the generic failure; each keeps the operation status so the UI knows
     * which ad and reason failed.
     */
    private fun Throwable.toAdOperationError(adOperationStatus: AdOperationStatus) = when (this) {
        is IOException -> DeleteAdUiState.NetworkFailureState(adOperationStatus)
        is HttpException -> {
            if (code() == 401) {
                DeleteAdUiState.UnauthorizedState(adOperationStatus)
            } else {
                DeleteAdUiState.GenericFailureState(adOperationStatus)
            }
        }
        else -> DeleteAdUiState.GenericFailureState(adOperationStatus)
    }

    fun deleteAd(reason: DeleteReason, notifyBuyers: Boolean, vipNavigation: AdNavigator) {
        val deleteReason = DeleteReasonRequest(reason.id, reason.exampleMessage, notifyBuyers)
        // Built before the flow so the catch branch can report the same ad and reason even when
        // nothing was emitted.
        val adOperationStatus = AdOperationStatus(
            id = adId,
            operationType = AdOperationsType.DELETE.value,
            reasonId = reason.id
        )
        // fetch potential buyer
        val potentialBuyerFlow =
            PotentialBuyerUtility.hasPotentialBuyers(vipNavigation, sellerId, adId)
        // combine emits only after both flows have produced a value, copying the status with the
        // latest buyer flag; onCompletion resets isDeleting after success, failure or
        // cancellation.
        sellerRepository.deleteAd(adId, sellerId, deleteReason)
            .combine(potentialBuyerFlow) { nonEmptyAdId, hasPotentialBuyer ->
                adOperationStatus.copy(hasPotentialBuyer = hasPotentialBuyer)
            }
            .onStart { isDeleting = true }
            .onEach { adOperation ->
                AppLogger.log("Delete ad successfully")
                mutableDeleteStatus.n(DeleteAdUiState.DeletedState(adOperation))
            }
            .catch { error: Throwable ->
                mutableDeleteStatus.n(error.toAdOperationError(adOperationStatus))
                AppLogger.logError(error)
            }
            .onCompletion { isDeleting = false }
            .launchIn(viewModelScope)
    }

    fun getDeleteAdReasons() {
        // On error nothing is posted, so reasons keeps its previous value.
        sellerRepository.getDeleteAdReasons()
            .onEach {
                AppLogger.log(LogFormatter.format(it))
                mutableReasons.n(it)
            }
            .catch { error: Throwable ->
                AppLogger.logError(error)
            }
            .launchIn(viewModelScope)
    }
}
