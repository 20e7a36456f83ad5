package com.ebay.app.domain.myads.ui.telriza

import ui.ad.AdData
import analytics4.ListingAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.buyerlist.ui.PotentialBuyerData
import com.ebay.app.domain.myads.repositories.PotentialBuyersRepository
import com.ebay.app.domain.myads.repositories.RatingRepository
import com.drarotor.au.dalsalio.GumtreeDalsaLioWrapper
import com.velderex.ads.AdDetails
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.rating2.BuyerRating
import app.lannonia.TagData
import app.result.Resource

/**
 * ViewModel for the Rate Buyers flow.
 *
 * Manages ad details, user identity, buyer list state, rating submission,
 * and analytics tracking.
 *
 * @param potentialBuyersRepository Repository for fetching potential buyers.
 * @param analyticsHelper Analytics helper for rating events and page views.
 * @param ratingRepository Repository for rating tags and submission.
 */
class RateBuyersViewModel(
    private val potentialBuyersRepository: PotentialBuyersRepository,
    private val analyticsHelper: ListingAnalytics,
    private val ratingRepository: RatingRepository,
) : ViewModel() {

    private val mutableErrorState = MutableStateFlow<Resource.Error?>(null)
    val errorState: StateFlow<Resource.Error?> = mutableErrorState

    /**
     * The flow starts on buyer selection until setRoute changes it.
     */
    private var route: String = "selectingBuyer"
    private var rateInfo: AdData? = null
    private var ratingComment = ""
    private var dalsaLioJob: Job? = null
    private var adDetails = AdDetails(id = "")
    private var userId = ""
    private var conversation: PotentialBuyerData? = null
    private var adDeleted = false

    /**
     * Read from route each time, so it follows setRoute without further calls.
     */
    private val currentScreen: String
        get() = getScreenName(route)

    /** Clear any pending error state. */
    fun clearError() {
        mutableErrorState.value = null
    }

    /**
     * Collect the DalsaLio session ID used when submitting a rating.
     */
    fun collectDalsaLioId() {
        if (dalsaLioJob?.isActive == true) return
        dalsaLioJob = viewModelScope.launch {
            // This collector runs until viewModelScope is cancelled, and each new session id
            // replaces ratingComment. submitRating sends the latest one, or "" if none has
            // arrived. A call while it runs keeps the running collector.
            GumtreeDalsaLioWrapper.instance.observeSessionId().asFlow().collect { sessionId ->
                ratingComment = sessionId
            }
        }
    }

    /**
     * Get the rating info, or an empty one if it has not been built yet.
     */
    fun getRateInfo(): AdData = rateInfo ?: AdData("", "","",null,null,false)

    /** Get the current ad details. */
    fun getAdDetails(): AdDetails = adDetails

    /** Map a route to the screen name used for tracking. */
    fun getScreenName(route: String = this.route): String {
        // Every route except "selectingBuyer" maps to the rating screen.
        if (route == "selectingBuyer") {
            return "SelectUserScreen"
        }
        return "RatingUserScreen"
    }

    /** Fetch potential buyers for the ad. */
    fun getPotentialBuyers(
        adId: String,
        userId: String
    ): Flow<Resource<List<PotentialBuyerData>>> {
        return potentialBuyersRepository.getPotentialBuyerList(adId, userId)
    }

    /** Fetch available rating tags. */
    fun getRatingOptions(): Flow<Resource<List<TagData>>> {
        return ratingRepository.getRatingsTags()
    }

    /** Get the current user ID. */
    fun getUserId(): String = userId

    /** Get whether the ad has been deleted. */
    fun getAdDeleted(): Boolean = adDeleted

    /** Post an error to the error state. */
    fun postError(error: Resource.Error) {
        mutableErrorState.value = error
    }

    /**
     * Track a buyer selection click.
     *
     * Nothing is tracked when the helper builds no parameters.
     */
    fun trackBuyerSelection(
        buyerId: String,
        position: Int,
        totalBuyers: Int,
        buyerName: String
    ) {
        val params = analyticsHelper.buildRatingParams(
            getRateInfo().adId,
            getRateInfo().sellerId,
            buyerId,
            position,
            totalBuyers,
            buyerName
        ) ?: return

        analyticsHelper.trackUserRatingClick(params)
    }

    /**
     * Track a rating event for the current ad.
     */
    fun trackEvent(category: String, action: String) {
        analyticsHelper.trackUserRatingEvent(
            category, action, adDetails
        )
    }

    /**
     * Track the current page view.
     */
    fun trackCurrentScreen() {
        trackScreen(currentScreen)
    }

    /**
     * Track a page view with a specific page name.
     */
    fun trackScreen(pageName: String) {
        analyticsHelper.trackPageView(
            pageName, adDetails
        )
    }

    /** Set the ad details and rebuild the rating info. */
    fun setAdDetails(adDetails: AdDetails) {
        this.adDetails = adDetails
        updateRateInfo()
    }

    fun setConversation(buyer: PotentialBuyerData?) {
        this.conversation = buyer
    }

    /** Set whether the ad has been deleted. */
    fun setAdDeleted(deleted: Boolean) {
        adDeleted = deleted
    }

    /** Set the current user ID and rebuild the rating info. */
    fun setUserId(userId: String) {
        this.userId = userId
        updateRateInfo()
    }

    fun submitRating(
        ratingType: String,
        tags: List<String>,
        onSubmit: (Resource<Unit>) -> Unit
    ) {
        // Returns without calling onSubmit when no buyer is set, or the buyer has no id or
        // conversation id, so the caller gets no callback in those cases.
        val buyer = conversation ?: return
        val buyerId = buyer.id ?: return
        val requestConversationId = buyer.conversationId ?: return

        viewModelScope.launch {
            val submitInfo = BuyerRating(
                adId = adDetails.id,
                conversationId = requestConversationId,
                ratingType = ratingType,
                ratingSource = if (adDeleted) null else "AD_DELETION",
                buyerId = buyerId,
                tags = tags,
                tmSessionId = ratingComment,
                sellerId = userId
            )

            // onSubmit is called once for every resource the flow emits, not just the final one.
            // Success first tracks the select-user screen and then reaches the callback.
            ratingRepository.submit(userId, requestConversationId, submitInfo).collect { resource ->
                if (resource is Resource.Success) {
                    analyticsHelper.trackSelectUserScreen()
                }
                onSubmit(resource)
            }
        }
    }

    /** Set the current route. */
    fun setRoute(route: String) {
        this.route = route
    }

    /**
     * Rebuild the [rateInfo] bundle from current ad details and user ID.
     *
     * Only updates when both [adDetails.id] and [userId] are non-empty.
     */
    private fun updateRateInfo() {
        // Both setters call this, so setAdDetails and setUserId may come in either order. Until
        // both are non-empty, getRateInfo returns the empty AdData, and trackBuyerSelection passes
        // empty ad and seller ids.
        if (adDetails.id.isNotEmpty() && userId.isNotEmpty()) {
            rateInfo = AdData(
                adId = adDetails.id,
                sellerId = userId,
                title = adDetails.title ?: "",
                price = adDetails.price?.amount?.let { "\$${it}" } ?: adDetails.activeListType,
                imageUrl = adDetails.pictures?.firstOrNull()?.links?.firstOrNull()?.href,
                isSold = adDetails.soldInGumtree == true
            )
        }
    }

}
