/*
 * Backs a seller profile screen by turning repository flows into StateFlows for the profile,
 * active and sold listings, the ratings panel, report data, screen states and a one-shot error
 * message. Report navigation goes out as events through a buffered channel. loadAll starts four
 * independent collections in viewModelScope. Each load-more call works out the next page from how
 * many items are already held and merges the result into the current state. The ratings panel
 * keeps two job handles so that a reload or sort change cancels work still in flight, while the
 * tracking methods forward UI actions to the analytics helper.
 */
package com.velderex.profile.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ads4.Ad2
import app.profile.about.AboutData
import app.profile2.UserInfoData
import app.profile2.UserProfileData
import app.remoteconfig.RemoteConfigFetcher
import app.remoteconfig.RemoteConfigOverrides
import com.velderex.profile.common.repository.ApiResult
import com.velderex.profile.common.repository.PapiRepository
import com.velderex.profile.common.repository.ReportReviewRepository
import com.velderex.profile.ui.reviews.viewmodel.RatingSummaryItem
import com.velderex.profile.ui.reviews.viewmodel.ReportedInfo
import com.velderex.profile.ui.reviews.viewmodel.ReviewList
import com.velderex.profile.ui.reviews.viewmodel.ReviewSortType
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import listings.ProfileListingState
import lz.AnalyticsHelper
import lz.PaginationHelper
import lz.ReportDateFormat
import ratings2.RatingData
import retrofit2.HttpException
import logging.Logger
import java.util.Locale

/**
 * The remote config overrides default to the shared fetcher instance, so callers pass them only to
 * substitute another source.
 */
class ProSellerProfileViewModel (
    private val repository: PapiRepository,
    private val watchlistManager: WatchlistStore,
    private val reportReviewRepository: ReportReviewRepository,
    private val analyticsHelper: AnalyticsHelper,
    private val firebaseConfigWrapper: RemoteConfigOverrides = RemoteConfigFetcher.instance.overrides,
): ViewModel() {

    /**
     * Null until the first profile emission; the tracking methods read isProSeller from it and
     * treat null as not a pro seller.
     */
    private val _profile = MutableStateFlow<UserProfileData?>(null)
    internal val profile: StateFlow<UserProfileData?> = _profile

    private val _profileInfo = MutableStateFlow<UserInfoData?>(null)
    val profileInfo: StateFlow<UserInfoData?> = _profileInfo

    private val _activeListing = MutableStateFlow<ProfileListingState?>(null)
    val activeListing: StateFlow<ProfileListingState?> = _activeListing

    /**
     * Only setPageIndex writes this; the pagination methods below derive page numbers from list
     * sizes and never read it.
     */
    private val _pageIndex = MutableStateFlow(0)
    val pageIndex: StateFlow<Int> = _pageIndex

    private val _soldListing = MutableStateFlow<ProfileListingState?>(null)
    val soldListing: StateFlow<ProfileListingState?> = _soldListing

    private val _ratingItems = MutableStateFlow<List<RatingData>?>(null)
    val ratingItems: StateFlow<List<RatingData>?> = _ratingItems

    private val _ratingPanel = MutableStateFlow<ReviewList?>(null)
    val ratingPanel: StateFlow<ReviewList?> = _ratingPanel

    /**
     * Blocks overlapping loadMoreRatings requests; it is reset whenever the panel is reloaded.
     */
    private val _loadingMore = MutableStateFlow(false)
    val loadingMore: StateFlow<Boolean> = _loadingMore

    private val _sortType = MutableStateFlow(ReviewSortType.DEFAULT)
    val sortType: StateFlow<ReviewSortType> = _sortType

    private val _reviews = MutableStateFlow<List<RatingSummaryItem>>(emptyList())
    val reviews: StateFlow<List<RatingSummaryItem>> = _reviews

    private val _reportState = MutableStateFlow<AboutData?>(null)
    val reportState: StateFlow<AboutData?> = _reportState

    private val _errorMessage = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = _errorMessage

    /**
     * Only the profile and the first active-listing load report a ScreenState; sold-listing and
     * load-more failures surface through errorMessage or the log instead.
     */
    private val _profileStatus = MutableStateFlow<ScreenState>(ScreenState.Normal)
    val profileStatus: StateFlow<ScreenState> = _profileStatus

    private val _activeStatus = MutableStateFlow<ScreenState>(ScreenState.Normal)
    val activeStatus: StateFlow<ScreenState> = _activeStatus

    /**
     * Set while a flag check is running so repeated taps on the flag button are ignored.
     */
    private val _flagInProgress = MutableStateFlow(false)
    private val flagInProgress: StateFlow<Boolean> = _flagInProgress

    /**
     * With a BUFFERED channel, send suspends only when the buffer is full, and receiveAsFlow hands
     * each event to a single collector, so one navigation event is consumed once.
     */
    private val _events = Channel<ReportEvent>(Channel.BUFFERED)
    internal val events: Flow<ReportEvent> = _events.receiveAsFlow()
    /**
     * Set when profile-info tracking is requested before the profile has loaded; loadProfile
     * clears it and sends the tracking once data arrives.
     */
    private var pendingProfileUpdate = false

    /**
     * None of the four loads waits for another, so their results can arrive in any order and each
     * call starts new collections.
     */
    fun loadAll(userId: String) {
        loadProfile(userId)
        loadActiveListing(userId)
        loadSoldListing(userId)
        loadRatingPanelData(userId)
    }

    fun loadListing(userId: String, isActiveListing: Boolean) {
        if (isActiveListing) loadMoreActiveListing(userId) else loadMoreSoldListing(userId)
    }

    fun onFlagClicked(ratingId: Long) {
        // A second tap while a check is still running returns here without launching anything.
        if (_flagInProgress.value) return
        _flagInProgress.value = true
        viewModelScope.launch {
            try {
                when (val result = reportReviewRepository.checkFlagExists(ratingId)) {
                    is ApiResult.Success -> {
                        val resp = result.data
                        // A null flagPresent counts as false, so that case opens the report form
                        // rather than the confirmation.
                        if (resp.flagPresent == true) {
                            _events.send(
                                ReportEvent.OpenReportConfirmation(
                                    ReportedInfo(
                                        creationDate = ReportDateFormat.format(resp.creationDate),
                                        flagPresent = true,
                                        flagReason = formatReasonCode(resp.flagReason),
                                        flagMessage = resp.flagMessage ?: "",
                                        closedDate = ReportDateFormat.format(resp.closedDate),
                                        closedReason = resp.closedReason ?: "",
                                        title = resp.title ?: "",
                                        subTitle = resp.subTitle ?: "",
                                        helpText = resp.helpText ?: ""
                                    )

                                )
                            )
                        } else {
                            // No existing flag: the user goes straight to the report form for this
                            // rating.
                            _events.send(ReportEvent.OpenReportReview(ratingId))
                        }
                    }

                    is ApiResult.Error -> {
                        // On failure the report form is opened anyway
                        _events.send(ReportEvent.OpenReportReview(ratingId))
                    }
                }
            } finally {
                // Runs on success, error or cancellation, so the button cannot stay locked after a
                // failed or cancelled check.
                _flagInProgress.value = false
            }
        }
    }

    private var ratingPanelJob: Job? = null
    private var loadMoreRatingJob: Job? = null
    private fun loadRatingPanelData(userId: String) {
        // Cancelling both jobs stops results for an old sort or an old page from landing in the
        // new panel. The catch below does not run on cancellation, so a cancelled load-more would
        // leave loadingMore true; the reset on the next line prevents that from blocking
        // loadMoreRatings.
        ratingPanelJob?.cancel()
        loadMoreRatingJob?.cancel()
        _loadingMore.value = false
        ratingPanelJob = repository.loadRatingPanelData(
            userId,
            sortType = _sortType.value
        )
            .onEach {
                _ratingPanel.value = it
            }
            .catch {
                // A failed load only logs; the panel keeps whatever value it already had.
                Logger.e("Network error loading rating panel data")
            }
            .launchIn(viewModelScope)
    }

    fun setPageIndex(index: Int) {
        _pageIndex.value = index
    }

    fun setSortType(userId: String, sortType: ReviewSortType) {

        // Choosing the current sort again does nothing, which avoids a needless reload.
        if (_sortType.value == sortType) return

        _sortType.value = sortType
        _loadingMore.value = false
        loadRatingPanelData(userId)
    }

    fun trackElementClick(element: String) {
        analyticsHelper.trackElementClick(
            element = element,
            isProSeller = _profile.value?.isProSeller == true
        )
    }

    fun trackBackClick() {
        analyticsHelper.trackAction("ClickBack")
    }

    fun trackScreenView() {
        analyticsHelper.trackScreenView()
    }

    fun trackScreenExit() {
        analyticsHelper.trackScreenExit()
    }

    fun trackLoadMore(isActive: Boolean) {
        analyticsHelper.trackEvent(
            eventName = "LoadMore",
            section = if (isActive) "ActiveListing" else "SoldListing"
        )
    }

    fun trackItemClick(name: String) {
        analyticsHelper.trackClick(name, _profile.value?.isProSeller == true)
    }

    fun trackRelatedViewMore() {
        analyticsHelper.trackAction("RelatedItemViewMore")
    }

    fun trackPrimaryAction() {
        analyticsHelper.trackPrimaryAction()
    }

    fun trackSecondaryAction() {
        analyticsHelper.trackSecondaryAction()
    }

    fun onProfileInfoRequested() {
        val info = _profileInfo.value
        if (info != null) {
            trackProfileInfo(info)
        } else {
            // The profile is not loaded yet, so tracking is deferred to the onEach in loadProfile.
            pendingProfileUpdate = true
        }
    }

    fun trackWatchlistChange(isShortlisted: Boolean) {
        analyticsHelper.trackAction(
            if (isShortlisted) "watchlistAdd" else "watchlist_item_remove"
        )
    }

    fun trackSoldToolTip() {
        analyticsHelper.trackEvent(
            eventName = "ToolTipClick",
            section = "Sold"
        )
    }

    fun trackSortChange(sortLabel: String) {
        analyticsHelper.trackSortChange(sortLabel)
    }

    fun trackRetry() {
        analyticsHelper.trackRetry()
    }

    fun trackTabSelect(selectedTab: String) {
        analyticsHelper.trackClick(
            element = selectedTab,
            isProSeller = _profile.value?.isProSeller == true,
        )
    }

    fun trackVerificationInfoClick() {
        // Nothing is tracked until profile info exists. The section uses the enum position, so the
        // third verification level is sent as "level 2".
        val profileInfo = _profileInfo.value ?: return

        analyticsHelper.trackEvent(
            eventName = "VerificationInfoClick",
            section = "level ${profileInfo.verificationLevel.ordinal}"
        )
    }

    /**
     * Mutates the ads in place. Ads whose id is saved locally but not shortlisted are marked
     * shortlisted. Ads shortlisted by the response but not saved are collected and passed to
     * setAdIds. Example: saved {1, 2}, ad 1 unshortlisted and ad 3 shortlisted gives ad 1 set to
     * shortlisted and setAdIds([3]). A null list passes an empty list.
     */
    private fun updateWatchlistFlags(newAdListing: List<Ad2>?) {
        val savedAdIds = watchlistManager.getAdIds().toSet()
        val updatedAdIds = mutableListOf<Long>()

        newAdListing?.forEach { ad ->

            if (savedAdIds.contains(ad.id) && !ad.shortListed) {
                ad.shortListed = true

            } else if (!savedAdIds.contains(ad.id) && ad.shortListed) {
                updatedAdIds.add(ad.id)
            }
        }
        watchlistManager.setAdIds(updatedAdIds)
    }

    fun syncListingWatchlistFlags() {
        // Overwrites the flag in both directions from the saved ids, but only for the active
        // listing; sold ads are left as they are.
        val savedIds = watchlistManager.getAdIds().toSet()
        _activeListing.value?.ads?.forEach { ad ->
            ad.shortListed = savedIds.contains(ad.id)
        }
    }

    fun loadProfile(userId: String) {
        repository.getUserProfile(userId)
            .onStart {
                _profileStatus.value = ScreenState.Loading
            }
            .onEach { data ->
                _profileStatus.value = ScreenState.Normal
                // Every section of the screen is filled from the same response, so one emission
                // updates them all together.
                _profile.value = data.userProfileData
                _profileInfo.value = data.userInfoData
                _reportState.value = data.aboutData
                _ratingItems.value = data.rating
                _reviews.value = data.ratingSummary

                // Completes a tracking request that onProfileInfoRequested deferred; if the
                // response has no user info, the flag is cleared without tracking.
                if (pendingProfileUpdate) {
                    pendingProfileUpdate = false
                    data.userInfoData?.let { trackProfileInfo(it) }
                }
            }
            .catch {
                // A 404 means the profile is gone, so retry is switched off. Any other failure
                // shows the default error state and is logged.
                if(it is HttpException && it.code()==404)
                    _profileStatus.value = ScreenState.Error(
                        title = "Profile Unavailable",
                        description = "Sorry, this user profile is no longer available. It may have been removed or deactivated.",
                        canRetry = false
                    )
                else {
                    _profileStatus.value = ScreenState.Error()
                    Logger.e("Network error")
                }
            }
            .launchIn(viewModelScope)
    }

    private fun loadActiveListing(userId: String) {
        repository.loadActiveListing(userId)
            .onStart {
                _activeStatus.value = ScreenState.Loading
            }
            .onEach { activeListing ->
                _activeStatus.value = ScreenState.Normal
                _activeListing.value = activeListing
                updateWatchlistFlags(activeListing?.ads)
            }
            .catch {
                _activeStatus.value = ScreenState.Error()
                Logger.e("Network error")
            }

            .launchIn(viewModelScope)
    }

    private fun loadMoreActiveListing(userId: String) {
        // The page is derived from how many active ads are already held, with zero when nothing
        // has been loaded.
        val nextPageIndex = PaginationHelper.nextPageIndex(_activeListing.value?.ads?.size ?: 0)
        repository.loadActiveListing(
            userId,
            nextPageIndex)
            .onEach { activeListing ->
                _activeListing.value = _activeListing.value?.withAds(activeListing?.ads)
                updateWatchlistFlags(activeListing?.ads)
            }
            .catch {
                // A load-more failure keeps the existing list and only sets the one-shot error
                // message.
                showLoadMoreError()
                Logger.e("Network error")
            }

            .launchIn(viewModelScope)
    }

    private fun loadSoldListing(userId: String) {
        // Unlike the active listing there is no status flow here, so a failure is only logged.
        repository.loadSoldListing(userId)
            .onEach { soldListing ->
                _soldListing.value = soldListing
            }
            .catch {
                Logger.e("Network error")
            }
            .launchIn(viewModelScope)
    }

    private fun loadMoreSoldListing(userId: String) {
        val nextPageIndex = PaginationHelper.nextPageIndex(_soldListing.value?.ads?.size ?: 0)

        repository.loadSoldListing(
            userId,
            nextPageIndex)
            .onEach { soldListing ->
                _soldListing.value = _soldListing.value?.withAds(soldListing?.ads)
            }
            .catch {
                showLoadMoreError()
                Logger.e("Network error")
            }

            .launchIn(viewModelScope)
    }

    fun loadMoreRatings(userId: String) {
        // Loads only while fewer reviews are held than the total and no request is running. For
        // example, 20 of 35 requests the next page, while 35 of 35 does nothing.
        val currentSize = _ratingPanel.value?.reviews?.size ?: 0
        val numberOfReviews = _ratingPanel.value?.reviewCount ?: 0
        if (currentSize < numberOfReviews && !_loadingMore.value) {
            val nextPageIndex = PaginationHelper.nextPageIndex(currentSize)
            // Stored so that loadRatingPanelData can cancel it if the panel reloads mid-request.
            loadMoreRatingJob = repository.loadRatingPanelData(
                userId,
                nextPageIndex,
                _sortType.value
            )
                .onStart {
                    _loadingMore.value = true
                }
                .onEach { response ->
                    _loadingMore.value = false
                    // A null panel stays null, so the page is only merged into a panel that
                    // already exists.
                    _ratingPanel.value = _ratingPanel.value?.appendReviews(
                        response?.reviews
                    )
                }
                .catch {
                    _loadingMore.value = false
                    showLoadMoreError()
                    Logger.e("Network error loading more rating panel data")
                }
                .launchIn(viewModelScope)
        }
    }

    private fun setErrorMessage(errorMessage: String?) {
        _errorMessage.value = errorMessage
    }

    /**
     * Shared by the failures of the active, sold and rating load-more requests.
     */
    private fun showLoadMoreError() {
        setErrorMessage(
            "Unable to load more ads at the moment. Please check your connection or try again later."
        )
    }

    /**
     * Called by the UI after showing the message so it is not shown again.
     */
    fun clearErrorMessage() {
        _errorMessage.value = null
    }

    fun formatReasonCode(reasonCode: String?): String {
        // A null, empty or blank code gives an empty reason.
        if (reasonCode.isNullOrBlank()) return ""

        // Codes found in reasonLabels use that label. Any other code is turned into readable text,
        // so "SPAM_CONTENT" becomes "Spam content".
        return reasonLabels[reasonCode]
            ?: reasonCode
                .replace("_", " ")
                .lowercase(Locale.ROOT)
                .replaceFirstChar { it.uppercase(Locale.ROOT) }
    }

    /**
     * Reads the remote flag, passing false as the fallback argument.
     */
    fun isNewUserProfile(context: Context): Boolean =
        firebaseConfigWrapper.getBooleanValue(context,
            "bNewUserProfile",
            false)

    fun isReportReviewEnabled(context: Context): Boolean =
        firebaseConfigWrapper.getBooleanValue(context,
            "bIsReportReviewEnabled",
            false)

    /**
     * The pro seller id and name are sent only for pro sellers and are null otherwise. Rating and
     * counts are sent as strings, or null when absent.
     */
    private fun trackProfileInfo(info: UserInfoData) {
        analyticsHelper.trackProfileInfo(
            isProUser = info.proSeller,
            proSellerId = info.proSellerId.takeIf { info.proSeller },
            proSellerName = info.proSellerName.takeIf { info.proSeller },
            rating = info.rating?.toString(),
            numberOfReviews = info.ratingTotal?.toString(),
            numberOfAds = info.sellerId?.toString()
        )
    }
}
