/*
 * Drives the tabbed listings screen. At construction it builds one paged listing flow per
 * AdListingConfig and starts collecting the user profile. UI events go through handleAction, which
 * logs analytics for each event type and then re-emits the event on actions. Selected tab, profile
 * and error are exposed as read-only state flows. Each paged flow reads its config's sortType
 * through a lambda, so a changed sort applies to later loads without rebuilding tabs.
 */
package com.ebay.app.domain.myads.ui.priralio.tabbed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.result.Resource
import app.result.toNetworkError
import com.ebay.app.domain.myads.repositories.MyAdsPagingRepository
import com.ebay.app.domain.myads.repositories.UserRepository
import com.ebay.app.domain.myads.ui.priralio.adlist.AdStatus
import analytics4.ListingAnalytics
import priralio.ui.Listing
import priralio.ui.PriraLioEvent
import myads.userprofile.UserProfileData
import app.checkout.CheckoutCartRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the tabbed MyAds screen.
 *
 * Tab settings come from AdListingConfig.
 */
class MyAdsTabbedViewModel(
    private val userId: String,
    private val analyticsHelper: ListingAnalytics,
    private val adListRepository: MyAdsPagingRepository,
    private val userRepository: UserRepository,
    private val offerBannerFlags: CheckoutCartRepository
) : ViewModel() {

    /**
     * This has no replay or buffer, so an action emitted while nothing is collecting is dropped.
     */
    private val mutableActions = MutableSharedFlow<PriraLioEvent>()
    /** Actions passed to handleAction, re-emitted for observers */
    val actions: SharedFlow<PriraLioEvent> = mutableActions.asSharedFlow()

    var isLoading by mutableStateOf(false)
    private var visible = false

    /** Set when this screen opens another one, so coming back refreshes the tabs. */
    fun isVisible(): Boolean = visible

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }


    private val selectedTab = MutableStateFlow(0)
    val selectedTabState: StateFlow<Int> = selectedTab.asStateFlow()

    /**
     * Built once, eagerly, in ALL_CONFIGS order, so selectedTab values index straight into this
     * list.
     */
    val tabs: List<TabListingData> = AdListingConfig.ALL_CONFIGS.map { config ->
        TabListingData(
            config = config,
            listings =  adListRepository.getPagedAds(
                userId = userId,
                listingType = config.status.name,
                getSortType = { config.sortType },
                resetTotal = { sort ->  if(sort != null)
                        config.sortIndex = sort }
            )
        )
    }

    private val mutableUserProfile = MutableStateFlow<UserProfileData?>(null)
    val userProfileState: StateFlow<UserProfileData?> = mutableUserProfile.asStateFlow()

    private val mutableError = MutableStateFlow<Resource.Error?>(null)
    val errorState: StateFlow<Resource.Error?> = mutableError.asStateFlow()

    fun clearError() {
        mutableError.value = null
    }

    /**
     * The first value is isPrimaryOfferEnabled and the second is isSecondaryOfferEnabled.
     */
    fun getOfferBannerFlags(): Pair<Boolean, Boolean> =
        offerBannerFlags.isPrimaryOfferEnabled() to
        offerBannerFlags.isSecondaryOfferEnabled()

    fun handleAction(action: PriraLioEvent) {
        when (action) {
            is PriraLioEvent.ViewAd -> {
                // An out-of-range selected index is tracked as "Unknown" instead of throwing.
                val tabTitle = tabs.getOrNull(selectedTab.value)?.config?.title ?: "Unknown"
                analyticsHelper.trackSelectListing(action.listing, tabTitle)
            }
            is PriraLioEvent.SortOptionChanged -> {
                // With the default sort this sends the label "SortByNEWEST".
                analyticsHelper.trackManageListingsSort(
                    action.config.title,
                    "SortBy${action.config.sortType}"
                )
            }
            is PriraLioEvent.VerificationClicked -> {
                analyticsHelper.trackVerificationInfoClick(action.verificationLevel)
            }
            is PriraLioEvent.UpdateAd -> {
                updateAd(action.listing)
            }
            else -> {}
        }

        // Every action is re-emitted, including unmatched ones. This happens after the synchronous
        // analytics calls, but on a new coroutine.
        viewModelScope.launch {
            mutableActions.emit(action)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks from top to bottom, so this block must
     * stay below mutableUserProfile, which loadUserProfile writes.
     */
    init {
        // Load user profile
        loadUserProfile()
    }

    fun showError(throwable: Throwable) {
        mutableError.value = throwable.toNetworkError()
    }

    fun selectTab(tabIndex: Int) {
        // A repeat selection or an index outside the list does nothing. For example, with four
        // tabs, selectTab(4) is ignored and is not tracked.
        if (tabIndex != selectedTab.value && tabIndex in tabs.indices) {
            selectedTab.value = tabIndex
            // Track tab navigation
            analyticsHelper.trackNavigateTab(tabs[tabIndex].config.title)
        }
    }

    fun trackFastCashOfferClicked() {
        viewModelScope.launch {
            analyticsHelper.trackMyAdsStart()
        }
    }

    fun trackInstantCashOfferClicked() {
        viewModelScope.launch {
            analyticsHelper.trackMyAdsStop()
        }
    }

    fun trackBannerClicked() {
        analyticsHelper.trackMyAdsMain()
    }

    fun loadUserProfile() {
        viewModelScope.launch {
            try {
                // Each profile the repository emits replaces the previous one for as long as the
                // flow stays active.
                userRepository.getUserProfile(userId).collect { profileData ->
                    mutableUserProfile.value = profileData
                }
            } catch (e: Exception) {
                isLoading = false
                mutableUserProfile.value = null
                // The profile is cleared first. The cancellation is then rethrown so the coroutine
                // still ends when the scope is cancelled, and is not treated as a load failure.
                if (e is CancellationException) throw e
            }
        }
    }

    private fun updateAd(listing: Listing) {
        viewModelScope.launch {
            // Track user action based on listing status
            when (listing.status) {
                // Each status gets its own tracking call: paused is logged as unpause, expired as
                // repost and active as promote. Other statuses are not tracked.
                AdStatus.PAUSED -> analyticsHelper.trackUnpauseClick(listing)
                AdStatus.EXPIRED -> analyticsHelper.trackRepostClick(listing)
                AdStatus.ACTIVE -> analyticsHelper.trackPromoteClick(listing)
                else -> {}
            }
            println("Update clicked for listing: ${listing.id}")
        }
    }
}
