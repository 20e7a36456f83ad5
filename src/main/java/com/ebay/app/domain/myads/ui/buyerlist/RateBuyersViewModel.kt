package com.ebay.app.domain.myads.ui.buyerlist

import analytics.AnalyticsHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ebay.app.domain.myads.api.ApiResult
import com.ebay.app.domain.myads.api.PotentialBuyersRepository
import com.ebay.app.domain.myads.api.RatingRepository
import com.ebay.app.domain.myads.ui.buyerlist.screen.potentialbuyers.SelectedConversation
import com.drarotor.au.dalsalio.GumtreeDalsaLioWrapper
import com.velderex.ads.AdDetails
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ratinginfo.RatingInfo
import ratingrequest.SubmitRatingRequest
import ratingtags.RatingTypeItem

/**
 * ViewModel for the buyer rating flow, providing shared state across all navigation screens.
 */
class RateBuyersViewModel(
    private val potentialBuyersRepository: PotentialBuyersRepository,
    private val analyticsHelper: AnalyticsHelper,
    private val ratingRepository: RatingRepository,
) : ViewModel() {

    private var ratingInfo: RatingInfo? = null
    /**
     * This is null until a buyer is picked, and submitRating does nothing while it is null.
     */
    private var buyerSelection: SelectedConversation? = null
    /**
     * It holds at most one pending error, and null means nothing to show.
     */
    private val errorState = MutableStateFlow<ApiResult.Error?>(null)
    val errors: StateFlow<ApiResult.Error?> = errorState
    /**
     * The default route reports SelectUserScreen until navigation reports another route.
     */
    private var currentRoute: String = "selectingBuyer"
    /**
     * It stays empty until the first session id arrives, and submissions send whatever value is
     * latest.
     */
    private var dalsaLioId: String = ""
    private var dalsaLioJob: Job? = null

    /**
     * The associated [AdDetails] for the item being rated.
     *
     * Used for rating submission and analytics event tracking.
     * Setting this value also recomputes [ratingInfo] using the current [userId].
     */
    var adDetails: AdDetails = AdDetails("")
        set(value) {
            field = value
            recomputeRatingInfo()
        }

    /**
     * The user's ID used when submitting ratings.
     *
     * Setting this value also recomputes [ratingInfo] using the current [adDetails].
     */
    var userId: String = ""
        set(value) {
            field = value
            recomputeRatingInfo()
        }

    /**
     * Recomputes [ratingInfo] from the current [adDetails] and [userId].
     *
     * Only builds when both the ad id and [userId] are non-empty. Called by the
     * setters for [adDetails] and [userId] so that assigning either property in any
     * order produces the correct combined result.
     */
    private fun recomputeRatingInfo() {
        // Assigning userId first leaves ratingInfo null, because the default AdDetails has an
        // empty id, and the later adDetails assignment then builds it. A value built earlier is
        // kept whenever either one is empty.
        if (adDetails.id.isNotEmpty() && userId.isNotEmpty()) {
            // A price amount of 12 gives displayPrice "$12", and without an amount priceLabel is
            // used. Only the first link of the first picture becomes imageUrl.
            ratingInfo = RatingInfo(
                adId = adDetails.id,
                userId = userId,
                listingTitle = adDetails.title ?: "",
                displayPrice = adDetails.price?.amount?.let { "$$it" } ?: adDetails.priceLabel,
                imageUrl = adDetails.pictures
                    ?.let { it.firstOrNull() }
                    ?.links?.firstOrNull()?.href,
                isPurchased = adDetails.isPurchased == true,
            )
        }
    }

    /** Returns the screen name for the given [route]. */
    fun screenForRoute(route: String): String = when (route) {
        "selectingBuyer" -> "SelectUserScreen"
        else -> "RatingUserScreen"
    }

    /** Returns the screen name for the current route. */
    private fun currentScreenName(): String = screenForRoute(currentRoute)

    /** Collects the DalsaLio session ID and keeps the latest value for rating submission. */
    fun collectDalsaLioId() {
        // Collection lasts until the ViewModel is cleared, so calling this again keeps the
        // running collector.
        if (dalsaLioJob?.isActive == true) return
        dalsaLioJob = viewModelScope.launch {
            GumtreeDalsaLioWrapper.getInstance().sessionIdFlow().collect { value ->
                dalsaLioId = value
            }
        }
    }

    /** Returns the built [RatingInfo], or an empty placeholder if not yet constructed. */
    fun getRatingInfo(): RatingInfo = this.ratingInfo ?: RatingInfo("", "", "", null, null, false)

    /** Clears the current error state after it has been consumed by the UI. */
    fun clearError() {
        errorState.value = null
    }

    /**
     * Returns a [Flow] that fetches the list of potential buyers for the ad
     * identified by [adId] belonging to the seller identified by [userId].
     */
    fun fetchPotentialBuyers(
        adId: String,
        userId: String,
    ): Flow<ApiResult<List<SelectedConversation>>> =
        potentialBuyersRepository.getPotentialBuyerList(adId, userId)

    /** Returns a [Flow] that fetches the available rating types. */
    fun fetchRatingTypes(): Flow<ApiResult<List<RatingTypeItem>>> =
        ratingRepository.getRatingsTags()

    /**
     * Fires a [ApiResult.Error] into [errors].
     */
    fun setError(error: ApiResult.Error) {
        errorState.value = error
    }

    // --- Analytics methods ---

    /**
     * Sends a buyer selection event, if one can be built for the given buyer.
     */
    fun trackBuyerSelection(buyerId: String, position: Int, totalBuyers: Int, buyerName: String) {
        // Before ratingInfo is built, both ids are empty strings from the placeholder. When no
        // event can be built, nothing is sent.
        analyticsHelper.buildBuyerSelectionEvent(getRatingInfo().adId, getRatingInfo().userId, buyerId, position, totalBuyers, buyerName)
            ?.let { analyticsHelper.sendEvent(it) }
    }

    /** Sends an analytics event with adDetails. */
    fun trackEvent(category: String, action: String) {
        analyticsHelper.trackEvent(category, action, adDetails)
    }

    /** Sends a screen view with the current route's screen name. */
    fun trackScreenView() {
        // Any route other than selectingBuyer reports RatingUserScreen.
        trackPage(currentScreenName())
    }

    /**
     * Sends a screen view event with the given [pageName].
     */
    fun trackPage(pageName: String) {
        analyticsHelper.trackScreenView(pageName, adDetails)
    }

    // --- State setters ---

    /** Stores the buyer selection for the rating submission. */
    fun setBuyerSelection(selection: SelectedConversation?) {
        this.buyerSelection = selection
    }

    /**
     * Stores the current navigation [route] so screen views report the matching screen name.
     */
    fun setCurrentRoute(route: String) {
        currentRoute = route
    }

    /**
     * Submits a rating for the selected buyer with the provided [ratingType] and [tags].
     *
     * Does nothing unless a buyer with an id and a conversation id is selected.
     * Tracks a successful submission and passes every result to [onSubmit].
     */
    fun submitRating(
        ratingType: String,
        tags: List<String>,
        onSubmit: (ApiResult<Unit>) -> Unit,
    ) {
        // Any missing piece returns silently, and onSubmit is then never called.
        val selection = buyerSelection ?: return
        val buyerId = selection.buyerId ?: return
        val conversationId = selection.conversationId ?: return

        viewModelScope.launch {
            ratingRepository.submit(
                userId,
                conversationId,
                SubmitRatingRequest(
                    adId = adDetails.id,
                    conversationId = conversationId,
                    ratingType = ratingType,
                    buyerId = buyerId,
                    tags = tags,
                    dalsaLioId = dalsaLioId,
                    userId = userId,
                ),
            ).collect { result ->
                if (result is ApiResult.Success) analyticsHelper.trackRatingSubmitted()
                // This runs for every result the repository flow emits, and only a Success is also
                // tracked.
                onSubmit(result)
            }
        }
    }
}
