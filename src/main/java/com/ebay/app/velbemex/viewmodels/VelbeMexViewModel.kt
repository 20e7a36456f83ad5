/*
 * Loads one user's ad and tracks its paused state through AdRepository flows launched in
 * viewModelScope, exposing each as a read-only StateFlow. Load failures and pause/unpause failures
 * go to two separate error flows, which stay set until the matching clear call. Tracking reads the
 * ad currently held, so it carries no ad details before a load succeeds.
 */
package com.ebay.app.velbemex.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.velbemex.repositories.AdRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import retrofit2.HttpException

/**
 * State of the first seller view of an ad (VelbeMexActivity): the user's ad as loaded from the
 * server, whether it is loading or paused, and the errors of loading it or of a pause/unpause.
 */
internal class VelbeMexViewModel(
    val userId: String,
    val adId: String,
    private val repository: AdRepository,
    private val analytics: VelbeMexTracker = VelbeMexAnalyticsTracker(),
) : ViewModel() {

    /** A failed request: the HTTP status (0 when there was none) and the text to show. */
    data class VelbeMexError(val errorCode: Int, val errorMessage: String)

    private val mutableAdState = MutableStateFlow<AdData?>(null)
    val adState: StateFlow<AdData?> = mutableAdState.asStateFlow()

    private val mutableLoading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = mutableLoading.asStateFlow()

    private val mutableIsPaused = MutableStateFlow(false)
    val isPaused: StateFlow<Boolean> = mutableIsPaused.asStateFlow()

    private val mutableLoadError = MutableStateFlow<VelbeMexError?>(null)
    val loadError: StateFlow<VelbeMexError?> = mutableLoadError.asStateFlow()

    private val mutableActionError = MutableStateFlow<VelbeMexError?>(null)
    val actionError: StateFlow<VelbeMexError?> = mutableActionError.asStateFlow()

    fun loadAdData() {
        /**
         * Each call starts a new collection, so two calls run two loads that both write the same
         * flows.
         */
        repository.getAdDetails(userId, adId)
            .onStart { mutableLoading.value = true }
            .onEach { adData ->
                mutableAdState.value = adData
                // A null ad or status makes equals return false, so it counts as not paused;
                // "PAUSED" counts as paused because case is ignored.
                mutableIsPaused.value = adData?.status.equals("paused", ignoreCase = true)
            }
            .catch { mutableLoadError.value = it.toVelbeMexError("We couldn't load your ad. Please try again.") }
            .onCompletion { mutableLoading.value = false }
            .launchIn(viewModelScope)
    }

    fun pauseAd() = changePausedState(repository.pauseAd(userId, adId), paused = true)

    fun unpauseAd() = changePausedState(repository.unpauseAd(userId, adId), paused = false)

    /**
     * The paused flag changes only when the request emits. A request that ends without emitting
     * leaves it unchanged, and a failure leaves it unchanged and sets actionError.
     */
    private fun changePausedState(request: Flow<Unit>, paused: Boolean) {
        request
            .onEach { mutableIsPaused.value = paused }
            .catch { mutableActionError.value = it.toVelbeMexError("Something went wrong. Please try again.") }
            .launchIn(viewModelScope)
    }

    fun clearLoadError() {
        mutableLoadError.value = null
    }

    fun clearActionError() {
        mutableActionError.value = null
    }

    fun trackEvent(action: String, label: String? = null) =
        analytics.trackAction(action, label, adState.value?.toAdDetails())

    fun trackAdView() = analytics.trackPageView(adState.value?.toAdDetails())

    fun trackNotificationClick(adId: String) = analytics.trackNotificationClicked(adId)

    /**
     * A failure that is not an HttpException, such as a lost connection, gets code 0; the message
     * is always the caller's fixed text, never the exception's.
     */
    private fun Throwable.toVelbeMexError(message: String): VelbeMexError =
        VelbeMexError((this as? HttpException)?.code() ?: 0, message)
}
