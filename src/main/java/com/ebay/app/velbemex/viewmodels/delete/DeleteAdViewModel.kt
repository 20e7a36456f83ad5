/*
 * Drives a delete-ad screen. Callers set adId, adTitle, sold and adDetails first, then
 * loadDeleteAdReasons fills uiState with labels and reasons. deleteAd then sends the chosen
 * reason. Each delete result is combined with a saved-ad observation, so a success carries whether
 * the ad has potential buyers. Failures become network, token-expiry or service errors in result.
 * Reason-loading failures surface through errorMessage instead.
 */
package com.ebay.app.velbemex.viewmodels.delete

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ads.actions.AdSavingActions
import app.ads2.isServiceCategory
import adextensions.isEmptyAd
import app.listing3.Status2 as AdStatus
import app.velbemex.VelbeMexFeatureFlags
import com.ebay.app.velbemex.repositories.AdRepository
import com.velderex.ads.AdDetails
import com.velderex.analytics.AnalyticsBuilder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException
import java.io.IOException
import logging.Logger

class DeleteAdViewModel(
    private val application: Application,
    private val adRepository: AdRepository,
    private val velbeMexFeatureFlags: VelbeMexFeatureFlags
) : AndroidViewModel(application) {

    /**
     * Read when reasons arrive, so sold must be set before loadDeleteAdReasons.
     */
    private fun getDeleteButtonLabel() = if (sold) "Confirm" else "Delete"

    /**
     * A null key means trackEvent sets no test group.
     */
    private fun getVelbeMexSource(): String? {
        return if (velbeMexFeatureFlags.isVelbeMexEnabled) {
            "SellerVIPV2"
        } else {
            null
        }
    }

    // Maps a failed delete to network, expired-token (401) or service error
    private fun mapErrorState(throwable: Throwable, opStatus: AdOperationStatus) =
        when {
            throwable is IOException -> AdOperationResult.NetworkError(opStatus)
            throwable is HttpException && throwable.code() == 401 -> AdOperationResult.TokenExpireError(
                opStatus
            )

            else -> AdOperationResult.ServiceError(opStatus)
        }

    /**
     * Written only through the setters and read at call time, so set them before loading or
     * deleting.
     */
    private var sold = false
    private var adTitle = ""
    private var adId = ""
    /**
     * A sold ad reads "Mark as Closed" when adDetails is in a service category, otherwise "Mark as
     * Sold", so adDetails must be set first.
     */
    private fun getDeleteLabel() =
        if (!sold)
            "Delete Ad"
        else if (adDetails.isServiceCategory)
            "Mark as Closed"
        else
            "Mark as Sold"

    var adDetails = AdDetails("")

    val errorMessage = MutableLiveData<String?>()
    fun clearErrorMessage() {
        errorMessage.value = null
    }

    private fun getDeleting(): Boolean {
        return deleting.value
    }

    private fun setDeleting(value: Boolean) {
        deleting.value = value
    }
    /**
     * Compose state, so a composable reading isDeleting recomposes when a delete starts or
     * finishes.
     */
    private val deleting = mutableStateOf(false)

    private val mutableUiState: MutableStateFlow<DeleteAdInfo?> = MutableStateFlow(null)

    val uiState: StateFlow<DeleteAdInfo?> = mutableUiState


    private val mutableResult: MutableStateFlow<AdOperationResult?> = MutableStateFlow(null)
    val result: StateFlow<AdOperationResult?> = mutableResult
    fun deleteAd(
        reason: DeleteAdReason, notifyBuyers: Boolean,
        myAdsFunction: AdSavingActions,
    ) {
        // A blank reason id is stored as null in the status.
        val opStatus = AdOperationStatus(
            adTitle,
            AdStatus.Deleted.value,
            reason.id.takeIf { it.isNotBlank() },
        )
        val adSaved = myAdsFunction.observeAdSaved(adId, adTitle)
        val resp = adRepository.deleteAd(
            adId, adTitle, sold,
            notifyBuyers,
            reason.id
        )
        // Emits only after both flows have emitted, and again on each later value from either one.
        // Each emission posts a Success with the latest saved flag.
        resp.combine(adSaved) { ad, saved ->
            opStatus.copy(hasPotentialBuyers = saved)
        }
            .onStart {
                setDeleting(true)
            }.onEach {
                Logger.info(null, "Delete ad successfully")
                mutableResult.value = AdOperationResult.Success(it)
            }.catch {
                val errorState = mapErrorState(it, opStatus)
                mutableResult.value = errorState
                Logger.error(null, it.message, it)
            }.onCompletion {
                // Runs after success, failure or cancellation, so deleting is always reset.
                setDeleting(false)
            }.launchIn(viewModelScope)
    }

    fun loadDeleteAdReasons() {
        // Captured now, so setter calls made after this point do not change the request.
        val id = adId
        val sold = sold
        // With no category, null is passed as the category id.
        val cat = adDetails.category
        adRepository.getDeleteAdReasons(id, sold, cat?.id)
            .onEach {
                // The labels read the sold field and adDetails at emission time, not the values
                // captured above.
                mutableUiState.value = DeleteAdInfo(
                    getDeleteLabel(),
                    it.contentTitle,
                    it.description,
                    it.reasons,
                    getDeleteButtonLabel()
                )
            }.catch {
                // Only the message changes; uiState keeps any earlier value.
                errorMessage.value = "Failed to load delete reasons"
            }.launchIn(viewModelScope)
    }

    fun isDeleting() = getDeleting()
    fun isSold() = sold

    fun trackEvent(event: String, label: String?) {
        // A test group is added only when the feature flag is on.
        AnalyticsBuilder().apply {
            val key = getVelbeMexSource()
            if (key != null) {
                setTestGroup(key)
            }
        }.setLabel(label).trackEvent(event)
    }

    fun setAdTitle(adTitle: String) {
        this.adTitle = adTitle
    }

    fun setSold(sold: Boolean) {
        this.sold = sold
    }

    fun getAdId() = adId

    fun setAdId(adId: String) {
        this.adId = adId
    }

    /**
     * With ad details present, both flags must be true. Otherwise hasPotentialBuyers alone
     * decides. Example: details present, first flag false and buyers true gives false.
     */
    fun shouldNotifyBuyers(soldInGumtree: Boolean, hasPotentialBuyers: Boolean) =
        if (hasAdDetails()) soldInGumtree && hasPotentialBuyers else hasPotentialBuyers

    /**
     * Relies on isEmptyAd, so the result reflects whatever adDetails was last assigned.
     */
    fun hasAdDetails() = !isEmptyAd(adDetails)
}
