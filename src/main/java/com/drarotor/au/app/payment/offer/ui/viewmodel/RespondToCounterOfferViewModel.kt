/*
 * Holds the state for answering a counter offer. loadIntentExtras reads listing, offer and channel
 * data from the launching Intent. Choosing an option maps the index to accept or reject, sends
 * that action for the stored channel through the repository, publishes the outcome to uiState and
 * logs a button click. loadIntentExtras must run first, because without a channelId every action
 * ends in Error. resetUiState puts uiState back to Idle once the UI has handled a result.
 */
package com.drarotor.au.app.payment.offer.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiOutcome
import app.offers.ListingInfo
import app.offers.OfferInfo
import app.tracking.AdConversationTracker
import app.ui.nullIfBlank
import com.drarotor.au.app.payment.offer.model.OfferAction
import com.drarotor.au.app.payment.offer.repository.MakeAnOfferRepository
import result.CancelPaymentsResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

internal class RespondToCounterOfferViewModel(
    private val repository: MakeAnOfferRepository,
    private val analyticsHelper: AdConversationTracker
) : ViewModel() {
    var adDetails: ListingInfo? = null
        private set
    var offerDetails: OfferInfo? = null
        private set
    var channelId: String? = null
        private set

    /**
     * Starts at -1, meaning nothing is picked. Only setSelection writes it, and onOptionSelected
     * takes its index as a parameter instead of reading this flow.
     */
    private val mutableSelection = MutableStateFlow(-1)
    val selection = mutableSelection as StateFlow<Int>

    private val mutableUiState =
        MutableStateFlow<CancelPaymentsResult>(CancelPaymentsResult.Idle)
    val uiState: StateFlow<CancelPaymentsResult> = mutableUiState

    fun loadIntentExtras(intent: Intent) {
        // adDetails is rebuilt only when the "adId" extra is present, so without it the previous
        // value, or null, stays. A missing title or picture becomes an empty string.
        intent.getStringExtra("adId")?.let {
            adDetails = ListingInfo(
                id = it,
                title = intent.getStringExtra("adTitle").orEmpty(),
                image = intent.getStringExtra("adPicture").orEmpty(),
                location = intent.getStringExtra("locationName"),
                listingPrice = intent.getStringExtra("adPrice"),
            )
        }
        // offerDetails is always replaced, and each missing extra simply becomes a null field.
        offerDetails = OfferInfo(
            offererName = intent.getStringExtra("otherUserName"),
            highestOfferPrice = intent.getStringExtra("highestOfferPrice"),
            currentOfferPrice = intent.getStringExtra("currentOfferPrice")
        )
        channelId = intent.getStringExtra("channelId")
    }

    fun resetUiState() {
        mutableUiState.value = CancelPaymentsResult.Idle
    }

    fun setSelection(selection: Int) {
        mutableSelection.value = selection
    }

    private fun performOfferAction(action: OfferAction) {
        viewModelScope.launch {
            // A local copy lets the null check smart-cast the mutable property, and fixes the
            // value for the rest of this coroutine.
            val channelId = channelId
            if (channelId == null) mutableUiState.value = CancelPaymentsResult.Error()
            else repository.performOfferAction(action, channelId).apply {
                // A Success outcome maps to Success. An Error outcome maps to Error carrying its
                // message passed through nullIfBlank. Any other outcome resets to Idle.
                when (this) {
                    is ApiOutcome.Success<*, *> -> CancelPaymentsResult.Success
                    is ApiOutcome.Error -> CancelPaymentsResult.Error(apiError.message?.nullIfBlank())
                    else -> CancelPaymentsResult.Idle
                }.also { mutableUiState.value = it }
            }
        }
    }

    private fun trackOfferAction(action: OfferAction) {
        when (action) {
            // Only these two actions get a label, and any other action is not tracked.
            OfferAction.REJECT -> "DeclineCounterOffer"
            OfferAction.ACCEPT -> "AcceptCounterOffer"
            else -> null
        }?.let {
            analyticsHelper.trackClickButton(
                adId = adDetails?.id, group = "BuyerMakeAnOffer", label = it
            )
        }
    }

    // Selection index 0 accepts the counter offer, 1 declines it
    fun onOptionSelected(selection: Int) {
        // Indices other than 0 and 1 do nothing. The click is tracked right away, while the
        // network action finishes later in its own coroutine.
        when (selection) {
            0 -> OfferAction.ACCEPT
            1 -> OfferAction.REJECT
            else -> null
        }?.also {
            performOfferAction(it)
            trackOfferAction(it)
        }
    }
}
