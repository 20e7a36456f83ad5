/*
 * Backs the screen where a seller answers an offer: it reads the ad, offer and chat channel from
 * the launching Intent, loads the buyer's public profile, then accepts the offer or prices and
 * submits a counter-offer. initFromIntent has to run first, because ad, offerInfo and channelId
 * are only set there and the actions read them. Network calls run in viewModelScope and report
 * through the one uiState flow, which goes to Loading and then to Success, Response, Error or
 * Idle. The last write wins, so overlapping calls overwrite each other's result.
 */
package com.drarotor.au.app.payment.offer.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.result.ApiOutcome
import app.offers.ListingInfo
import app.offers.OfferInfo
import app.offers.OffererSummary
import app.prefs.UserPrefs
import app.tracking.AdConversationTracker
import app.ui.nullIfBlank
import com.drarotor.au.app.payment.offer.model.OfferAction
import com.drarotor.au.app.payment.offer.repository.MakeAnOfferRepository
import com.drarotor.au.app.payment.payments.repository.PaymentsRepository
import com.velderex.userprofile.repository.GumtreeUserProfileRepository
import result.CancelPaymentsResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import payments.PaymentsBreakdown
import userprofile.PublicUserProfile

class MakeAnOfferRespondOfferViewModel(
    private val loginPreferences: UserPrefs,
    private val userProfileRepository: GumtreeUserProfileRepository,
    private val paymentsRepository: PaymentsRepository,
    private val makeAnOfferRepository: MakeAnOfferRepository,
    val analyticsHelper: AdConversationTracker
) : ViewModel() {

    companion object

    var ad: ListingInfo? = null
        private set
    var offerInfo: OfferInfo? = null
        private set
    /**
     * Title and message of a failed motors validation, paired as (title, message); only isAdValid
     * sets it.
     */
    var errorDetails: Pair<String?, String?>? = null
        private set
    /**
     * Breakdown for the current offer price, filled by reloadAmountBreakdown; it stays null if the
     * response data is not a PaymentsBreakdown.
     */
    var offerBreakdown: PaymentsBreakdown? = null
    var counterPrice: String? = null
        private set
    var counterBreakdown: PaymentsBreakdown? = null

    /**
     * Set only from the Intent; acceptOffer and submitCounterOffer emit Error and send nothing
     * while it is null or blank.
     */
    private var channelId: String? = null

    private val _uiState = MutableStateFlow<CancelPaymentsResult>(CancelPaymentsResult.Idle)
    val uiState: StateFlow<CancelPaymentsResult> = _uiState

    private val _message = MutableStateFlow("")
    val message: StateFlow<String> = _message

    private val _isBusinessSeller = MutableStateFlow(false)
    val isBusinessSeller: StateFlow<Boolean> = _isBusinessSeller

    private val _showErrorDialog = MutableStateFlow(false)
    val showErrorDialog: StateFlow<Boolean> = _showErrorDialog

    private val _sellerProfile = MutableStateFlow<OffererSummary?>(null)
    val sellerProfile: StateFlow<OffererSummary?> = _sellerProfile

    /**
     * Read from preferences on each access, not cached.
     */
    val loginId get() = loginPreferences.rawUserId

    fun initFromIntent(intent: Intent) {
        val profile = userProfileRepository.getCachedMyProfile()
        // A missing cached profile counts as not a business seller.
        _isBusinessSeller.value = profile?.isMarketingOptedIn == true

        val adId = intent.getStringExtra("adId")
        // Without adId the ad stays null, so isAdValid returns true and analytics get a null ad
        // id; other missing ad extras become empty strings.
        if (adId != null) {
            ad = ListingInfo(
                id = adId,
                title = intent.getStringExtra("adTitle") ?: "",
                image = intent.getStringExtra("adPicture") ?: "",
                listingPrice = intent.getStringExtra("adPrice") ?: "",
                categoryId = intent.getStringExtra("categoryId") ?: ""
            )
        }

        offerInfo = OfferInfo(
            offererName = intent.getStringExtra("otherUserName"),
            highestOfferPrice = intent.getStringExtra("highestOfferPrice"),
            minimumOfferPrice = intent.getStringExtra("minimumOfferPrice"),
            currentOfferPrice = intent.getStringExtra("currentOfferPrice")
        )

        channelId = intent.getStringExtra("channelId")

        // With a buyerId the profile arrives later, from a coroutine; without one, only the
        // offerer name from the Intent is shown, and it is set at once.
        val buyerId = intent.getStringExtra("buyerId")
        if (buyerId != null) {
            loadPublicProfile(buyerId)
        } else {
            _sellerProfile.value = OffererSummary(
                displayName = offerInfo?.offererName
            )
        }
    }

    private fun loadPublicProfile(userId: String) {
        viewModelScope.launch {
            when (val r = userProfileRepository.getPublicUserProfile(userId)) {
                is ApiOutcome.Success<*, *> -> {
                    // A safe cast: data of any other type leaves every profile field null, but it
                    // still counts as success.
                    val p = r.data as? PublicUserProfile
                    _sellerProfile.value = OffererSummary(
                        displayName = p?.displayName,
                        profilePhotoUrl = p?.profilePhotoUrl,
                        joinedLabel = p?.joinedLabel,
                        location = p?.suburb
                    )
                }
                else -> {
                    // Any non-success outcome falls back to the offerer name from the Intent.
                    _sellerProfile.value =
                        OffererSummary(displayName = offerInfo?.offererName)
                }
            }
        }
    }

    private fun isSpecialCategory(): Boolean = ad?.categoryId == "18320"

    // Ads outside category 18320 are always treated as valid
    suspend fun isAdValid(): Boolean {
        if (!isSpecialCategory()) return true
        // Loading is set only for the special category, and only the failure branch resets it to
        // Idle.
        _uiState.value = CancelPaymentsResult.Loading
        // A null ad id gives a null validation, which takes the failure branch with a null title
        // and message.
        val validation = ad?.id?.let {
            paymentsRepository.getMotorsHistoryValidation(it)
        }
        // The status code is compared as a string; any other value, null included, opens the error
        // dialog.
        return if (validation?.statusCode == "200") {
            true
        } else {
            errorDetails = validation?.title to validation?.message
            _showErrorDialog.value = true
            _uiState.value = CancelPaymentsResult.Idle
            false
        }
    }

    /**
     * Re-fetches the breakdown for the offer price from the Intent; a blank price gives Error
     * without a request.
     */
    fun reloadAmountBreakdown() =
        loadAmountBreakdown(offerInfo?.currentOfferPrice, isCounterOffer = false)

    fun updateCounterPrice(price: String) {
        // Stored before the fetch so submitCounterOffer sends this price; the analytics event
        // fires whatever the breakdown returns.
        counterPrice = price
        loadAmountBreakdown(price, isCounterOffer = true)
        analyticsHelper.requestCounterOffer(ad?.id)
    }

    private fun loadAmountBreakdown(amount: String?, isCounterOffer: Boolean) {
        // A null or blank amount ends here with a message-less Error.
        if (amount.isNullOrBlank()) {
            _uiState.value = CancelPaymentsResult.Error()
            return
        }
        viewModelScope.launch {
            _uiState.value = CancelPaymentsResult.Loading
            val result = paymentsRepository.getAmountBreakdown(isSeller = true, amount = amount)
            // A counter-offer success yields Response(COUNTER_OFFER) and a plain one yields
            // Success, so the screen can tell them apart; outcomes other than Success or Error
            // fall back to Idle.
            _uiState.value = when (result) {
                is ApiOutcome.Success<*, *> -> if (isCounterOffer) {
                    counterBreakdown = result.data as? PaymentsBreakdown
                    CancelPaymentsResult.Response(OfferResponseType.COUNTER_OFFER)
                } else {
                    offerBreakdown = result.data as? PaymentsBreakdown
                    CancelPaymentsResult.Success
                }
                is ApiOutcome.Error -> CancelPaymentsResult.Error(
                    result.apiError.message?.nullIfBlank()
                )
                else -> CancelPaymentsResult.Idle
            }
        }
    }

    fun acceptOffer() {
        val current = channelId
        if (current.isNullOrBlank()) {
            _uiState.value = CancelPaymentsResult.Error()
            return
        }
        viewModelScope.launch {
            _uiState.value = CancelPaymentsResult.Loading
            val result = makeAnOfferRepository.performOfferAction(
                action = OfferAction.ACCEPT,
                cid = current
            )
            _uiState.value = when (result) {
                is ApiOutcome.Success<*, *>                                ->
                    CancelPaymentsResult.Response(OfferResponseType.ACCEPT_OFFER)
                is ApiOutcome.Error                                  ->
                    CancelPaymentsResult.Error(result.apiError.message?.nullIfBlank())
                else -> CancelPaymentsResult.Idle
            }
        }
        // Tracked once the coroutine is launched, before the result is known, but not when
        // channelId was blank.
        analyticsHelper.acceptOffer(ad?.id)
    }

    fun submitCounterOffer() {
        val current = channelId
        if (current.isNullOrBlank()) {
            _uiState.value = CancelPaymentsResult.Error()
            return
        }
        viewModelScope.launch {
            _uiState.value = CancelPaymentsResult.Loading
            // counterPrice is null unless updateCounterPrice ran; the message is read when the
            // call is made.
            val result = makeAnOfferRepository.performOfferAction(
                action = OfferAction.COUNTER,
                cid = current,
                price = counterPrice,
                message = _message.value
            )
            // Success here is plain Success, unlike accept, which reports Response(ACCEPT_OFFER).
            _uiState.value = when (result) {
                is ApiOutcome.Success<*, *>       -> CancelPaymentsResult.Success
                is ApiOutcome.Error         -> CancelPaymentsResult.Error(
                    result.apiError.message?.nullIfBlank()
                )
                else -> CancelPaymentsResult.Idle
            }
        }
        // The last argument only tells whether a non-blank message went with the counter-offer.
        analyticsHelper.submitCounterOffer(ad?.id, counterPrice, _message.value.isNotBlank())
    }

    fun enableBusinessSeller() {
        // Only ever sets true; nothing after initFromIntent sets it back to false.
        _isBusinessSeller.value = true
    }

    fun dismissErrorDialog() {
        _showErrorDialog.value = false
    }

    fun setMessage(message: String) {
        _message.value = message
    }

    /**
     * Lets the screen set the state directly, for example back to Idle after it has handled a
     * Response.
     */
    fun setUiState(uiState: CancelPaymentsResult) {
        _uiState.value = uiState
    }
}
