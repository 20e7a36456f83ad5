/*
 * Backs a screen where the user makes an offer on a listing. readIntent fills ad and offerInfo
 * from intent extras before createOffer is used. createOffer validates the amount first,
 * publishing an error string resource through errorRes, then calls the repository in
 * viewModelScope and reports progress through uiState.
 */
package com.drarotor.au.app.payment.offer.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.drarotor.au.app.payment.R
import com.drarotor.au.app.payment.offer.repository.MakeAnOfferRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.offers.ListingInfo
import app.offers.OfferInfo
import app.api.result.ApiOutcome
import app.tracking.AdConversationTracker
import result.CancelPaymentsResult

class MakeAnOfferCreateOfferViewModel(
    private val repository: MakeAnOfferRepository,
    val analyticsHelper: AdConversationTracker,
) : ViewModel() {
    /**
     * Set only by readIntent, and left null when the intent has no "adId" extra.
     */
    var ad: ListingInfo? = null
        private set
    var offerInfo: OfferInfo? = null
    var origin: String? = null
        private set

    private val mutableUiState = MutableStateFlow<CancelPaymentsResult>(CancelPaymentsResult.Idle)
    val uiState: StateFlow<CancelPaymentsResult> = mutableUiState

    private val mutableErrorRes = MutableStateFlow<Int?>(null)
    val errorRes: StateFlow<Int?> = mutableErrorRes

    var offerIndex: Int = 0

    /**
     * Checks run in order and the first failure sets its message, so "5" with a minimum of "20"
     * reports min_amount, while "12" with the same minimum reports too_low. A minimum that does
     * not parse as a number skips its check.
     */
    private fun validateAmount(amount: String): Boolean {
        val amountFloat = amount.toFloatOrNull()
        return when {
            amountFloat == null -> {
                mutableErrorRes.value = R.string.make_an_offer_error_amount_required
                false
            }
            amountFloat < 10f -> {
                mutableErrorRes.value = R.string.make_an_offer_error_min_amount
                false
            }
            // The offer must not be below the minimum offer price, if one is known
            offerInfo?.minimumOfferPrice?.toFloatOrNull()?.let { amountFloat < it } == true -> {
                mutableErrorRes.value = R.string.make_an_offer_error_too_low
                false
            }
            amountFloat > 15000f -> {
                mutableErrorRes.value = R.string.make_an_offer_error_max_amount
                false
            }
            else -> {
                // A valid amount clears any error left from an earlier attempt.
                mutableErrorRes.value = null
                true
            }
        }
    }

    fun clearError() {
        mutableErrorRes.value = null
    }

    fun createOffer(
        amount: String,
        message: String,
    ) {
        if (!validateAmount(amount)) {
            return
        }
        viewModelScope.launch {
            // Without an ad the coroutine ends before Loading is set, so uiState stays as it was
            // and no error is shown.
            val adId = ad?.id ?: return@launch
            setUiState(CancelPaymentsResult.Loading)
            when (val result = repository.makeAnOffer(adId, amount, message)) {
                is ApiOutcome.Error -> {
                    setUiState(CancelPaymentsResult.Error(result.apiError.message))
                }
                is ApiOutcome.Success<*, *> -> {
                    // Keeps the shown current offer in step with what was sent; this does nothing
                    // if readIntent has not run.
                    offerInfo = offerInfo?.copy(currentOfferPrice = amount)
                    setUiState(CancelPaymentsResult.Success)
                }
                // An empty outcome returns the screen to Idle instead of reporting success.
                ApiOutcome.Empty -> setUiState(CancelPaymentsResult.Idle)
            }
        }
    }

    fun readIntent(intent: Intent) {
        intent.getStringExtra("adId")?.let {
            ad =
                ListingInfo(
                    id = it,
                    title = intent.getStringExtra("adTitle") ?: "",
                    image = intent.getStringExtra("adPicture") ?: "",
                    location = intent.getStringExtra("locationName") ?: "",
                    listingPrice = intent.getStringExtra("adPrice") ?: "",
                    sellerName = intent.getStringExtra("otherUserName"),
                )
        }
        // Replaced on every call, even when "adId" is missing; a missing highest price becomes an
        // empty string.
        offerInfo =
            OfferInfo(
                highestOfferPrice = intent.getStringExtra("highestOfferPrice") ?: "",
                minimumOfferPrice = intent.getStringExtra("minimumOfferPrice"),
                currentOfferPrice = intent.getStringExtra("currentOfferPrice"),
            )
        origin = intent.getStringExtra("MAKE_AN_OFFER_ORIGIN")
    }

    /**
     * Public so callers can reset the state, for example back to Idle after handling Success or
     * Error.
     */
    fun setUiState(uiState: CancelPaymentsResult) {
        mutableUiState.value = uiState
    }
}
