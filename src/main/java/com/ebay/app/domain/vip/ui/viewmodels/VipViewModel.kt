package com.ebay.app.domain.vip.ui.viewmodels

import android.content.Context
import com.ebay.app.domain.vip.ui.views.utilities.ServiceSellerProfileMapper
import com.ebay.app.domain.vip.ui.views.ServicesSellerProfileUiState
import app.ads.nativead.NativeAdData
import com.ebay.app.domain.vip.ui.views.ServicesReviewUiState
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.ebay.app.domain.vip.ui.views.CarsArticlesDataState
import com.ebay.app.abTesting.firebase.FirebaseRemoteConfigManager
import category.isInCategory9302
import category.isInCategory9300
import category.isInCategory9299
import category.isInCategory9296
import category.isInCategory18433
import category.isInCategory18420
import category.isInCategory18320
import app.ad.details.CarsArticlesResult
import androidx.compose.runtime.mutableStateOf
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ad.details.AdDetails2
import app.ad.details.ApiErrorMessage
import app.ad.details.ApiResult
import app.ad.details.NoAdError
import app.ad.details.SnapshotTabsResult
import app.model.settings.AdPlacement
import app.prefs.UserPrefs
import actions.WatchlistActions
import app.watchlist2.WatchlistAdStore
import category.repository.CategoryRepository
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepo
import com.ebay.app.domain.vip.ui.views.AdDetailsState
import com.ebay.app.domain.vip.ui.views.ListingsUiState
import com.ebay.app.domain.vip.ui.views.MakeOfferUiState
import com.ebay.app.domain.vip.ui.views.NavigationType
import com.ebay.app.domain.vip.ui.views.NavigatorData
import com.ebay.app.domain.vip.ui.views.enquireform.EnquiryType
import com.ebay.app.domain.vip.ui.views.utilities.ServiceReviews
import com.ebay.app.domain.vip.ui.views.utilities.MakeOfferNavigationAction
import com.ebay.app.domain.vip.ui.views.utilities.PaymentMakeOffer
import com.velderex.ads.AdPrice
import com.velderex.ads.AdSummary
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.mad.core.MadAdLoader
import com.velderex.mad.models.PageType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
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

    /** The "About this listing" tabs (details, features, specs, listing info) of the selected ad. */
    private val _snapshotState = MutableStateFlow<ListingsUiState>(ListingsUiState.Loading)
    val snapshotState: StateFlow<ListingsUiState> = _snapshotState.asStateFlow()

    /** The specs pill selected in the tabs. */
    private val _pagerIndex = MutableStateFlow(0)
    val pagerIndex: StateFlow<Int> = _pagerIndex.asStateFlow()

    private var selectedAdId: String = ""

    private var clearTabsJob: Job? = null

    /** What the enquiry form is opened for, and the loan term picked on the finance calculator. */
    private val _enquiryType = MutableStateFlow(EnquiryType.ENQUIRY)
    val enquiryType: StateFlow<EnquiryType> = _enquiryType.asStateFlow()

    private val _loanTerm = MutableStateFlow("")
    val loanTerm: StateFlow<String> = _loanTerm.asStateFlow()

    /** The service review tapped in the review list, shown whole on the review summary screen. */
    private val _userReviewState = MutableStateFlow<ServiceReviews.UserReviewData?>(null)
    val userReviewState: StateFlow<ServiceReviews.UserReviewData?> = _userReviewState.asStateFlow()

    // The legacy pager page (VipActivity): the page on screen and the no-network dialog's flag.
    var currentPage: Int = 0
        private set

    private val _noNetwork = MutableLiveData(false)
    val noNetwork: LiveData<Boolean> = _noNetwork

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    fun setNoNetwork(noNetwork: Boolean) {
        _noNetwork.value = noNetwork
    }

    /** A swipe from the ad [adId] to the next ad ([forward]) or to the previous one. */
    fun onAdSwiped(adId: String, forward: Boolean) {
        AnalyticsBuilder()
            .setAdId(adId)
            .setLabel("swipeDirection:" + if (forward) "left" else "right")
            .setDefaultPageName()
            .trackEvent("VIPSwiped")
    }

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
                    nativeAd = null
                    loadSponsoredAd(AdPlacement.TopPlacement)
                    loadSponsoredAd(AdPlacement.BottomPlacement)
                    loadGallerySponsoredAds()
                    if (result.flags.isCarsVansUtesCategory == true) loadCarsArticles(result.id.toString())
                    loadSellerProfile(result)
                    if (result.flags.isServicesForHireCategory == true) loadServiceReviews()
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

    /** Selects the ad whose tabs are shown next and fetches them. */
    fun setSelectedAdId(adId: String) {
        selectedAdId = adId
        refreshSnapshotData()
    }

    fun refreshSnapshotData() {
        clearTabsJob?.cancel()
        _snapshotState.value = ListingsUiState.Loading
        viewModelScope.launch {
            _snapshotState.value = when (val result = adRepository.fetchSnapshotTabs(selectedAdId)) {
                is SnapshotTabsResult.Success -> ListingsUiState.Success(result.data)
                is SnapshotTabsResult.Error -> ListingsUiState.Error
            }
        }
    }

    fun setEnquiryType(type: EnquiryType) {
        _enquiryType.value = type
    }

    fun setLoanTerm(term: String) {
        _loanTerm.value = term
    }

    fun setUserReviewData(review: ServiceReviews.UserReviewData) {
        _userReviewState.value = review
    }

    fun setPagerIndex(index: Int) {
        _pagerIndex.value = index
    }

    /** Once the closed tabs have left the screen, they go back to loading on the first pill. */
    fun clearTabsAfterDelay() {
        clearTabsJob?.cancel()
        clearTabsJob = viewModelScope.launch {
            delay(TABS_CLEAR_DELAY_MS)
            _snapshotState.value = ListingsUiState.Loading
            _pagerIndex.value = 0
        }
    }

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

    /**
     * Adds the ad to the watchlist or takes it off, as the page's heart icon does: the watchlist module's action
     * (its service keeps the local ids and tells the server).
     */
    fun saveAd(adId: String, watch: Boolean) {
        if (watch && !_watchlisted.value) {
            vipPageNavigator.performModuleAction(WatchlistActions.WatchlistAddAction, adId)
            _watchlisted.value = true
        } else {
            vipPageNavigator.performModuleAction(WatchlistActions.WatchlistDeleteAction, adId)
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

    /**
     * Builds the sponsored ad views of the slots the ad's media list places between the gallery pictures, for the
     * carousel and for the full-screen gallery (each its own views), under the page index they are looked up by.
     */
    fun loadGallerySponsoredAds() {
        val ad = _currentAd.value ?: return
        val slots = with(AdMapping) { ad.buildMediaData(context, this@VipViewModel, isGalleryImage = false) }
            .mediaListContent.filter { it.mediaType == AdMapping.MediaType.SPONSORED_AD }
        listOf(true, false).forEach { gallery ->
            getGalleryState(gallery).value = GalleryAdsState(slots.map { slot ->
                val view = madAdLoader.createViewWithoutDetails(
                    pageType = PageType.PAGE_ATTR_VIP.toString(),
                    position = slot.sponsoredAdPosition ?: AdPlacement.GalleryPlacement,
                    categoryId = ad.categoryId.toString(),
                    query = "",
                    adViewListener = GallerySponsoredAdListener(this, gallery, slot.sponsoredAdIndex),
                )
                MadAdViewData(adView = view, adSlotIndex = slot.sponsoredAdIndex)
            }.toMutableList())
        }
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

    /** A click-out from one of the page's views (e.g. the partnership cards), named by trackingView. */
    fun trackViewEvent(adDetails: AdDetails2, action: String, trackingValue: String?, trackingView: String) =
        track(adDetails, action, trackingValue, "trackingView" to trackingView)

    fun trackEvent(ad: AdDetails2, action: String, actionData1: String?, actionData2: String? = null) =
        track(ad, action, actionData1, "actionData2" to actionData2)

    @JvmName("trackPanelEvent")
    fun trackEvent(ad: AdDetails2, actionText: String, eventLabel: String, panelName: String) =
        track(ad, actionText, eventLabel, "panelName" to panelName)

    fun trackEvent(listingDetails: AdDetails2, actionName: String, category: String? = null) =
        track(listingDetails, actionName, category)

    /** True until the agency logo of the banner has loaded; the banner then drops its padding. */
    val visibleState = mutableStateOf(true)

    private val _carsArticles = MutableStateFlow(CarsArticlesDataState())
    val carsArticles: StateFlow<CarsArticlesDataState> = _carsArticles.asStateFlow()

    /** News and reviews for a car ad; a failed fetch leaves the section empty. */
    private fun loadCarsArticles(adId: String) {
        viewModelScope.launch {
            val result = adRepository.fetchCarsArticles(adId)
            _carsArticles.value = (result as? CarsArticlesResult.Success)?.data?.let {
                CarsArticlesDataState(it.newsAndReviewsList.orEmpty(), it.heading)
            } ?: CarsArticlesDataState()
        }
    }

    /**
     * The category rules of the page, each true when the current ad's category, its parent or its
     * grandparent is the rule's category: A 18420, B 18320, C 9300, D 9302, E 9299, F 18433, G 9296.
     * Without an ad every rule is false.
     */
    private fun isInAdCategory(check: (String, String, String) -> Boolean): Boolean {
        val id = _currentAd.value?.categoryId?.toString() ?: return false
        val parent = categoryRepo.getItemById(id).parent
        return check(id, parent?.id ?: "0", parent?.parent?.id ?: "0")
    }

    fun checkCategoryRuleA(): Boolean = isInAdCategory(::isInCategory18420)
    fun checkCategoryRuleB(): Boolean = isInAdCategory(::isInCategory18320)
    fun checkCategoryRuleC(): Boolean = isInAdCategory(::isInCategory9300)
    fun checkCategoryRuleD(): Boolean = isInAdCategory(::isInCategory9302)
    fun checkCategoryRuleE(): Boolean = isInAdCategory(::isInCategory9299)
    fun checkCategoryRuleF(): Boolean = isInAdCategory(::isInCategory18433)
    fun checkCategoryRuleG(): Boolean = isInAdCategory(::isInCategory9296)

    /** Page features switched by remote config; off unless the config turns them on. */
    fun isHighResolutionImageVip(context: Context): Boolean =
        FirebaseRemoteConfigManager.getConfig().getBoolean("vip_high_resolution_image")

    fun isInterstitialGalleryAdsEnabled(context: Context): Boolean =
        FirebaseRemoteConfigManager.getConfig().getBoolean("vip_interstitial_gallery_ads")

    fun isWebViewVideoEnabled(context: Context): Boolean =
        FirebaseRemoteConfigManager.getConfig().getBoolean("vip_webview_video")

    fun isJwPlayerEnabled(context: Context): Boolean =
        FirebaseRemoteConfigManager.getConfig().getBoolean("vip_jw_player")

    /** Whether the ad being loaded shows images, so the loading page draws the image shimmer. */
    fun isShowingImages(): Boolean = showImages

    /** The sponsored ad of a gallery slot (the pager position it was placed at); empty until it loads. */
    fun getAdForPosition(position: Int, hasARVRFeature: Boolean): MadAdViewData =
        getGalleryState(hasARVRFeature).value.ads.find { it.adSlotIndex == position } ?: MadAdViewData()

    /** True when the page after [page] is a sponsored ad slot. */
    fun isGallerySponsoredAdNext(page: Int, content: List<AdMapping.MediaInfo>, hasARVRFeature: Boolean): Boolean =
        content.getOrNull(page + 1)?.mediaType == AdMapping.MediaType.SPONSORED_AD

    /** A gallery page shown in the carousel (hasARVRFeature) or the full-screen gallery. */
    fun trackGalleryView(
        adDetails: AdDetails2,
        pageTypeVip: String,
        page: Int,
        hasARVRFeature: Boolean,
        mediaList: List<AdMapping.MediaInfo>,
    ) = track(
        adDetails, "GalleryView", pageTypeVip,
        "page" to page.toString(),
        "mediaType" to mediaList.getOrNull(page)?.mediaType?.name,
        "carousel" to hasARVRFeature.toString(),
    )

    /** An image page is tracked when it is not a sponsored slot; a sponsored slot when it is. */
    fun shouldTrackImageView(page: Int, mediaList: List<AdMapping.MediaInfo>, isSponsoredAd: Boolean): Boolean =
        mediaList.getOrNull(page)?.let { (it.mediaType == AdMapping.MediaType.SPONSORED_AD) == isSponsoredAd } ?: false

    fun shouldTrackSponsoredAdView(page: Int, mediaList: List<AdMapping.MediaInfo>): Boolean =
        shouldTrackImageView(page, mediaList, true)

    fun trackGalleryImpression(
        adDetails: AdDetails2,
        pageType: String,
        page: Int,
        isSponsoredAd: Boolean = false,
        mediaList: List<AdMapping.MediaInfo>,
    ) = track(
        adDetails, if (isSponsoredAd) "GallerySponsoredAdImpression" else "GalleryImpression", pageType,
        "page" to page.toString(),
        "mediaType" to mediaList.getOrNull(page)?.mediaType?.name,
    )

    /** Navigates like [navigateTo], with the screen area the action came from as the tracking label. */
    fun navigateWithSource(navigationType: NavigationType, source: String) = navigateTo(navigationType, source)

    private val _serviceReviews = MutableStateFlow(ServicesReviewUiState())

    /** The poster's review summary for the reviews section; empty until loaded or after a failure. */
    fun serviceReviewsFlow(): StateFlow<ServicesReviewUiState> = _serviceReviews.asStateFlow()

    /** Loads the first page of the current ad poster's reviews, most recent first. */
    fun loadServiceReviews() {
        val ad = _currentAd.value ?: return
        viewModelScope.launch {
            val result = adRepository.fetchUserReviews(
                ad.adPosterData.userId.toString(),
                ServiceReviews.ServiceReviewSortingStrategy.MOST_RECENT,
                0,
                REVIEWS_PAGE_SIZE,
            )
            _serviceReviews.value = ServicesReviewUiState(
                (result as? ApiResult.SuccessResult)?.data?.let { ServiceReviews.buildServiceReviewData(it, ad.flags.velbeMex) }
            )
        }
    }

    /** The value sent with a lead event: the current ad's price amount, when it has one. */
    fun eventValue(): String? = _currentAd.value?.adPriceData?.amount?.toString()

    fun trackEventWithValue(adDetails: AdDetails2, action: String, eventLabel: String, value: String?) =
        track(adDetails, action, eventLabel, "eventValue" to value)

    private var nativeAd: StateFlow<NativeAdData?>? = null

    /**
     * The page's native (custom-format) ad, requested once per loaded ad for the ad's category;
     * null until it loads, or for good when no slot is configured for the category.
     */
    fun nativeAdFlow(): StateFlow<NativeAdData?> {
        nativeAd?.let { return it }
        val ad = _currentAd.value ?: return MutableStateFlow<NativeAdData?>(null).asStateFlow()
        return madAdLoader.loadAd(
            with(AdMapping) { ad.toAdDetails() },
            ad.categoryId.toString(),
            "",
            PageType.PAGE_ATTR_VIP.toString(),
            AdPlacement.BottomAltPlacement,
        ).also { nativeAd = it }
    }

    private val _sellerProfile = MutableStateFlow(ServicesSellerProfileUiState())

    /** The poster's public profile (verification, rating, photo); empty until loaded or after a failure. */
    val sellerProfile: StateFlow<ServicesSellerProfileUiState> = _sellerProfile.asStateFlow()

    private fun loadSellerProfile(ad: AdDetails2) {
        viewModelScope.launch {
            val result = adRepository.fetchSellerProfile(ad.adPosterData.randomUserId.toString())
            _sellerProfile.value = ServicesSellerProfileUiState(
                (result as? ApiResult.SuccessResult)?.data?.let { ServiceSellerProfileMapper.toProfileData(it) }
            )
        }
    }

    private companion object {
        /** The length of the navigation's exit transition. */
        const val TABS_CLEAR_DELAY_MS = 700L
        const val REVIEWS_PAGE_SIZE = 10
    }
}
