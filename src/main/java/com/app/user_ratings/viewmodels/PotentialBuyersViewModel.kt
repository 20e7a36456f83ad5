/*
 * Holds the state of a screen where the user picks a potential buyer of an ad to rate, and turns
 * user intents into state changes and one-off effects. beginRating stores the ad and triggers a
 * load, which fetches buyers by the ad's seller and ad ids, then publishes either the list or an
 * error. Selecting a buyer enables the rate button. Submitting emits either navigation with the
 * stored ad or an error. Lasting state flows through a StateFlow, while navigation and errors go
 * through a channel so each is delivered once.
 */
package com.app.user_ratings.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.errors.ApiResult
import app.errors.ErrorInfo
import app.ratings.analytics.RatingFlowTracker
import com.app.user_ratings.models.AdInfo
import com.app.user_ratings.models.PotentialBuyer
import com.app.user_ratings.models.RatingSource
import com.app.user_ratings.repositories.PotentialBuyersRepository
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PotentialBuyersViewModel(
    private val potentialBuyersRepository: PotentialBuyersRepository,
    private val analyticsHelper: RatingFlowTracker
) : ViewModel() {

    data class PotentialBuyersState(
        val isLoading: Boolean = false,
        val adInfo: AdInfo? = null,
        val buyers: List<PotentialBuyer>? = emptyList(),
        val selectedBuyer: PotentialBuyer? = null,
        val stars: Int = 0,
        val comment: String = "",
        val isRateButtonEnabled: Boolean = false,
        val error: ErrorInfo? = null
    )

    sealed interface Effect {
        data class NavigateToRatingScreen(val adInfo: AdInfo) : Effect
        data class ShowError(val message: String) : Effect
    }

    /**
     * Set from the response on each successful load; stays null before that and keeps its old
     * value after an error.
     */
    var responseId : String? = null
        private set

    private val _uiState = MutableStateFlow(PotentialBuyersState())
    val uiState: StateFlow<PotentialBuyersState> = _uiState

    /**
     * Buffered so effects sent before the screen collects are kept rather than lost; a send
     * suspends only when the buffer is full.
     */
    private val _effects = Channel<Effect>(Channel.BUFFERED)
    val effects: Flow<Effect> = _effects.receiveAsFlow()

    private fun loadPotentialBuyers() {
        // Without an ad there is nothing to fetch, so a Load before beginRating does nothing.
        val adInfo = uiState.value.adInfo ?: return
        _uiState.update { it.copy(isLoading = true, error = null) }

        viewModelScope.launch {
            when (val result = potentialBuyersRepository.fetchPotentialBuyers(adInfo.sellerId, adInfo.adId)) {
                is ApiResult.Success -> {
                    responseId = result.data.sellerRandomUserId
                    // Buyers whose sellerAlreadyRated is false are moved to the end
                    result.data.potentialBuyersList = result.data.potentialBuyersList?.sortedBy { it.sellerAlreadyRated == false }
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            buyers = result.data.potentialBuyersList
                        )
                    }
                }
                is ApiResult.Error -> {
                    _uiState.update { it.copy(isLoading = false, error = result.error) }
                    _effects.send(Effect.ShowError(result.error.message))
                }
            }
        }
    }

    /**
     * Each intent runs in its own coroutine; Load starts a second coroutine for the network call.
     */
    fun handleIntent(intent: Intent2) {
        viewModelScope.launch {
            when (intent) {
                Intent2.Load -> loadPotentialBuyers()
                is Intent2.SelectBuyer -> {
                    _uiState.update {
                        it.copy(
                            selectedBuyer = intent.selectedBuyer,
                            isRateButtonEnabled = true
                        )
                    }
                }
                Intent2.Submit -> {
                    val selectedBuyer = uiState.value.selectedBuyer
                    if (selectedBuyer != null) {
                        // A buyer without an id is still tracked, under the fallback label.
                        analyticsHelper.trackRateTheBuyer(selectedBuyer.buyerRandomUserId ?: "Unknown")
                        // With no ad stored, submitting a selected buyer emits no effect.
                        _uiState.value.adInfo?.let {
                            _effects.send(Effect.NavigateToRatingScreen(it))
                        }
                    }
                    else {
                        _effects.send(Effect.ShowError("Please select a buyer to rate."))
                    }
                }
            }
        }
    }

    fun beginRating(adInfo: AdInfo,ratingSource: RatingSource) {
        // Only the first call takes effect; later calls are ignored, even with a different ad.
        if (_uiState.value.adInfo == null) {
            analyticsHelper.trackRatingFlowBegin(ratingSource)
            _uiState.update { it.copy(adInfo = adInfo) }
            handleIntent(Intent2.Load)
        }
    }

    sealed interface Intent2 {
        object Load: Intent2
        data class SelectBuyer(val selectedBuyer: PotentialBuyer): Intent2
        object Submit: Intent2
    }
}
