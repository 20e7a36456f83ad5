package com.ebay.app.domain.vip.ui.viewmodels

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ad.details.AdDetails2
import app.ad.details.ApiErrorMessage
import app.ad.details.ApiResult
import app.ad.details.NoAdError
import app.model.settings.AdPlacement
import app.prefs.UserPrefs
import app.watchlist2.WatchlistAdStore
import category.repository.CategoryRepository
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepo
import com.ebay.app.domain.vip.ui.views.AdDetailsState
import com.ebay.app.domain.vip.ui.views.MakeOfferUiState
import com.ebay.app.domain.vip.ui.views.NavigationType
import com.ebay.app.domain.vip.ui.views.NavigatorData
import com.ebay.app.domain.vip.ui.views.utilities.MakeOfferNavigationAction
import com.ebay.app.domain.vip.ui.views.utilities.PaymentMakeOffer
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.models.PageType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import vip.navigation.VipNavigationAction
import vip.navigation.VipPageNavigator

/**
 * The ad page's state: loads the ad (PAPI vip/v2 through [adRepository]) with its make-offer
 * details, keeps the watchlist flag, the pending navigation request, the sponsored ad slots and
 * the recently viewed list, and tracks the page's events.
 */
class VipViewModel(
    val adRepository: VipAdRepository,
    private val categoryRepo: CategoryRepository,
    private val vipPageNavigator: VipPageNavigator,
    private val recentViewsRepo: RecentViewsRepo,
    private val watchlistAdStore: WatchlistAdStore,
    private val userPrefs: UserPrefs,
    private val madAdLoader: MadAdLoader,
    private val context: Context,
) : ViewModel() {

    /** One sponsored ad slot: its view, whether the load started and whether an ad filled it. */
    data class MadAdViewData(
        val adView: View? = null,
        val loadStarted: Boolean = false,
        val adLoaded: Boolean = false,
        val adSlotIndex: Int = 0,
    ) {
        val isAdLoaded: Boolean get() = adLoaded
    }

    /** The sponsored ads shown between the gallery pictures. */
    data class GalleryAdsState(val ads: MutableList<MadAdViewData> = mutableListOf())

    /** Who the seller is, as far as contacting them goes. */
    sealed class ListingType {
        data class ExternalPropertyListing(val phoneNumber: String?) : ListingType()
        data object PrivateListing : ListingType()
    }

    private val _state = MutableStateFlow<AdDetailsState>(AdDetailsState.Loading)
    val state: StateFlow<AdDetailsState> = _state.asStateFlow()

    private val _currentAd = MutableStateFlow<AdDetails2?>(null)
    val currentAd: StateFlow<AdDetails2?> = _currentAd.asStateFlow()

    private val _watchlisted = MutableStateFlow(false)
    val watchlisted: StateFlow<Boolean> = _watchlisted.asStateFlow()

    private val _makeOfferState = MutableStateFlow(MakeOfferUiState())
    val makeOfferState: StateFlow<MakeOfferUiState> = _makeOfferState.asStateFlow()

    private val _navigation = MutableStateFlow(NavigatorData())
    val navigation: StateFlow<NavigatorData> = _navigation.asStateFlow()

    internal val navigationEventsSource = MutableSharedFlow<VipNavigationAction>()
    val navigationEvents: SharedFlow<VipNavigationAction> = navigationEventsSource.asSharedFlow()

    private val _topAdState = MutableStateFlow(MadAdViewData())
    val topAdState: StateFlow<MadAdViewData> = _topAdState.asStateFlow()

    private val _bottomAdState = MutableStateFlow(MadAdViewData())
    val bottomAdState: StateFlow<MadAdViewData> = _bottomAdState.asStateFlow()

    private val galleryAdsState = MutableStateFlow(GalleryAdsState())
    private val gallery2AdsState = MutableStateFlow(GalleryAdsState())

    val recentViewsRepository: RecentViewsRepo get() = recentViewsRepo

    var hybridSearchResult: String? = null
        private set

    /** The search context the ad was opened from, passed on to the chat and to tracking. */
    val trackingContext: String get() = hybridSearchResult ?: "NA"

    private var adId: String = ""
    private var showImages: Boolean = false

    fun setState(state: AdDetailsState) {
        _state.value = state
    }

    fun setHybridSearchResult(result: String) {
        hybridSearchResult = result
    }

    @JvmName("currentAdFlow")
    fun getCurrentAd(): StateFlow<AdDetails2?> = currentAd

    fun isAdsLoaded(): Boolean = _currentAd.value != null

    fun isLoggedIn(): Boolean = userPrefs.isLoggedIn

    /**
     * Loads the ad and its make-offer details side by side. A missing ad shows the
     * non-existent-ad state, any other failure the error state.
     */
    fun loadAdDetails(adId: String, showImages: Boolean) {
        this.adId = adId
        this.showImages = showImages
        _state.value = AdDetailsState.Loading
        viewModelScope.launch {
            val adDetails = async { fetchAdDetailsDeferred(adId) }
            val offer = async { fetchPaymentOfferDeferred(adId) }
            when (val result = adDetails.await()) {
                is AdDetails2 -> {
                    _currentAd.value = result
                    _watchlisted.value = result.watchListed || watchlistAdStore.getAdIds().contains(result.id.toString())
                    _state.value = AdDetailsState.LoadedState(result)
                    saveRecentView(result)
                }
                is NoAdError -> {
                    _currentAd.value = null
                    _state.value = AdDetailsState.NonExistentAd
                }
                is ApiErrorMessage -> _state.value = AdDetailsState.ErrorState(result.message)
            }
            val offerResult = offer.await()
            _makeOfferState.value = MakeOfferUiState(
                data = (offerResult as? ApiResult.SuccessResult)?.data?.let { PaymentMakeOffer.toMakeOfferData(it) },
                isLoading = false,
            )
        }
    }

    fun reload() {
        if (adId.isNotEmpty()) loadAdDetails(adId, showImages)
    }

    fun refreshCurrentAd() = reload()

    /** A result from the login, reply or report screens started from the page reloads the ad. */
    fun handleActivityResult(requestCode: Int) {
        reload()
    }

    fun handleMakeOfferAction(action: MakeOfferNavigationAction) {
        val ad = _currentAd.value ?: return
        if (action == MakeOfferNavigationAction.REDIRECT_TO_CHAT) {
            viewModelScope.launch { navigationEventsSource.emit(VipNavigationAction.NavigateToChat(ad)) }
        }
    }

    /** The make-offer button: opens the offer form, or the chat where an offer was already made. */
    fun onMakeOfferClicked() {
        val data = _makeOfferState.value.data ?: return
        viewModelScope.launch { handleMakeOfferCta(data) }
    }

    fun navigateTo(navigationType: NavigationType, trackingLabel: String = "") {
        _navigation.value = NavigatorData(navigationType = navigationType, trackingLabel = trackingLabel)
    }

    fun navigateFromDock(navigationType: NavigationType, dockInteractionType: String) =
        navigateTo(navigationType, dockInteractionType)

    fun resetNavigation() {
        _navigation.value = NavigatorData()
    }

    /** Listings from an external property provider are called directly; the others are messaged. */
    fun getSellerType(adDetails: AdDetails2): ListingType =
        if (adDetails.externalProviderData != null) {
            ListingType.ExternalPropertyListing(adDetails.adPosterData.publicPhoneNumber)
        } else {
            ListingType.PrivateListing
        }

    /** Adds the ad to the watchlist or takes it off, as the page's heart icon does. */
    fun saveAd(adId: String, watch: Boolean) {
        if (watch && !_watchlisted.value) {
            watchlistAdStore.addAdId(adId)
            _watchlisted.value = true
        } else {
            watchlistAdStore.removeAdId(adId)
            _watchlisted.value = false
        }
    }

    fun toggleFavourite(adId: Long, watch: Boolean) = saveAd(adId.toString(), watch)

    fun getAdStateByPosition(placement: AdPlacement): MutableStateFlow<MadAdViewData> =
        if (placement == AdPlacement.TopPlacement) _topAdState else _bottomAdState

    fun getGalleryState(gallery: Boolean): MutableStateFlow<GalleryAdsState> =
        if (gallery) galleryAdsState else gallery2AdsState

    /** Builds the top or bottom sponsored ad view of the page for the ad's category. */
    fun loadSponsoredAd(placement: AdPlacement) {
        val ad = _currentAd.value ?: return
        val view = madAdLoader.createViewWithoutDetails(
            pageType = PageType.PAGE_ATTR_VIP.toString(),
            position = placement,
            categoryId = ad.categoryId.toString(),
            query = "",
            adViewListener = SponsoredAdListener(placement, this),
        )
        getAdStateByPosition(placement).value = MadAdViewData(adView = view)
    }

    private fun saveRecentView(ad: AdDetails2) {
        val summary = AdSummary(
            ad.id.toString(),
            ad.title,
            ad.media?.images?.firstOrNull()?.thumbnailUrl ?: "",
            AdPrice(amount = ad.adPriceData.amount?.toString(), priceType = ad.adPriceData.type),
        )
        val selected = Ref.ObjectRef<AdSummary?>().apply { element = summary }
        val merged = mutableListOf(summary)
        viewModelScope.launch {
            recentViewsRepo.getViewsList().collect(RecentViewsCollector(merged, selected, this@VipViewModel))
        }
    }

    private fun track(ad: AdDetails2?, action: String, label: String?, vararg params: Pair<String, String?>) {
        val builder = AnalyticsBuilder()
            .setPageName("VIP")
            .setCategoryId(ad?.categoryId?.toString())
            .setLabel(label)
            .setAction(action)
        ad?.let { builder.setAdId(it.id.toString()) }
        params.forEach { (key, value) -> builder.setParam(key, value) }
        builder.trackEvent(action)
    }

    fun trackEvent(
        adDetails: AdDetails2,
        action: String,
        trackingValue: String? = null,
        trackingContext: String? = null,
        clickName: String? = null,
        trackingName: String? = null,
    ) = track(adDetails, action, trackingValue, "trackingContext" to trackingContext, "clickName" to clickName, "trackingName" to trackingName)

    fun trackEvent(ad: AdDetails2, action: String, actionData1: String?, actionData2: String? = null) =
        track(ad, action, actionData1, "actionData2" to actionData2)

    @JvmName("trackPanelEvent")
    fun trackEvent(ad: AdDetails2, actionText: String, eventLabel: String, panelName: String) =
        track(ad, actionText, eventLabel, "panelName" to panelName)

    fun trackEvent(listingDetails: AdDetails2, actionName: String, category: String? = null) =
        track(listingDetails, actionName, category)
}
