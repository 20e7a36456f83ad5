/*
 * Shows a seller's profile screen in Compose: a header, a tabbed body of listings, ratings or
 * reviews and an about section, and a verification sheet, all drawn from state flows of an
 * injected ProSellerProfileViewModel. onCreate reads the seller id from the intent and finishes if
 * it is absent. Otherwise it calls loadAll, starts collectors for error toasts and report events,
 * and then sets the content. Most user actions call a view-model tracking method before acting,
 * and ad, watchlist and similar-items navigation goes through the injected AdModuleNavigator. On
 * every resume the activity calls onProfileInfoRequested and syncListingWatchlistFlags.
 */
package com.velderex.profile.ui

import app.profile.about.AboutContent
import actions.WatchlistActions
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velderex.meteor.organisms.dialogs.DialogPageActivity
import com.velderex.profile.ui.reviews.RatingPanel
import com.velderex.profile.ui.reviews.ReportReviewActivity
import com.velderex.profile.ui.reviews.ReportReviewConfirmationActivity
import app.helpers.lockPortrait
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import com.velderex.profile.ui.listings.ListingScreenWithLoading
import logging.Logger
import android.widget.Toast
import admodule.AdModuleNavigator
import org.koin.android.ext.android.inject
import app.profile2.UserProfileCardWithLoading
import app.profile2.renderVerificationSheet
import app.profile2.renderWithLoading
import ratings2.drawRatingsPage
import androidx.activity.enableEdgeToEdge
import tabs.TabItem
import userprofile.UserProfileContent

class ProSellerProfileActivity : ComponentActivity() {
    private val viewModel: ProSellerProfileViewModel by inject()
    private val sellerService: AdModuleNavigator by inject()

    /**
     * isShortlisted is the ad's new state: true sends the add action and false the delete action,
     * with the id passed as a decimal string. The change is tracked before the module opens.
     */
    private fun shortListAd(adId: Long, isShortlisted: Boolean) {
        viewModel.trackWatchlistChange(isShortlisted)
        val action = if (isShortlisted) {
            WatchlistActions.WatchlistAddAction
        } else {
            WatchlistActions.WatchlistDeleteAction
        }
        sellerService.openModule(action, adId.toString())
    }

    @Composable
    private fun renderTopPart(onVerificationClick: () -> Unit) {
        // Two header variants are chosen by isNewUserProfile. The new variant reads profileInfo
        // and shows the sold-listings tooltip dialog. The other variant reads only profile.
        if (viewModel.isNewUserProfile(this)) {
            val status = viewModel.profileStatus.collectAsState()
            val info = viewModel.profileInfo.collectAsState()
            renderWithLoading(
                status,
                info,
                onStatisticClick = {
                    viewModel.trackSoldToolTip()
                    DialogPageActivity.start(
                        this,
                        "Total listings sold by this user since joining Tradeloop.",
                        "All-time sold listings",
                    )
                },
                onHeaderClick = onVerificationClick,
            )
        } else {
            val status = viewModel.profileStatus.collectAsState()
            val profile = viewModel.profile.collectAsState()
            UserProfileCardWithLoading(status, profile)
        }
    }

    @Composable
    private fun getRatingsTab(sellerId: String): TabItem? {
        // Returns null while the needed data has not arrived, so the caller simply leaves the tab
        // out. All flows are collected up front, in the same order, whichever branch returns.
        val isNewUserProfile = viewModel.isNewUserProfile(this)
        val isReportReviewEnabled = viewModel.isReportReviewEnabled(this)
        val panel by viewModel.ratingPanel.collectAsState()
        val ratings by viewModel.ratingItems.collectAsState()
        val reviews by viewModel.reviews.collectAsState()
        val loadingMore by viewModel.loadingMore.collectAsState()
        val sortType by viewModel.sortType.collectAsState()

        if (isNewUserProfile) {
            // For new profiles a null panel means no tab at all; there is no fallback to the
            // legacy Ratings tab. For example, a null panel with non-null ratings still returns
            // null.
            val p = panel ?: return null
            return TabItem(title = "Reviews") {
                RatingPanel(
                    reviewList = p,
                    ratingSummary = reviews,
                    isLoadingMore = loadingMore,
                    sortType = sortType,
                    onSortTypeChanged = { type ->
                        viewModel.trackSortChange(type.analyticsLabel)
                        viewModel.setSortType(sellerId, type)
                    },
                    onLoadMore = { viewModel.loadMoreRatings(sellerId) },
                    onTextClick = { userId ->
                        viewModel.trackSecondaryAction()
                        start(this, userId)
                    },
                    showReportButton = isReportReviewEnabled,
                    onReportClick = if (isReportReviewEnabled) {
                        { ratingId ->
                            viewModel.trackPrimaryAction()
                            // Any OpenReportReview event the view model emits in response is
                            // handled by the events collector in onCreate.
                            viewModel.onFlagClicked(ratingId)
                        }
                    } else {
                        // A null callback goes together with showReportButton being false, so no
                        // report action is wired.
                        null
                    },
                    onHelpfulClick = { viewModel.trackScreenExit() },
                    onNotHelpfulClick = { viewModel.trackScreenView() },
                    onSummaryClick = { viewModel.trackRetry() },
                )
            }
        }

        val ratingItems = ratings ?: return null
        return TabItem("Ratings") {
            drawRatingsPage(ratingData = ratingItems)
        }
    }

    @Composable
    private fun getBottomTabs(sellerId: String): List<TabItem> {
        val profile by viewModel.profile.collectAsState()
        // A profile that has not loaded yet counts as not pro. Until it arrives, the Sold pill and
        // the ratings tab path both apply.
        val isProSeller = profile?.isProSeller == true
        // Pill labels for the listings tab. A pro seller gets ["Active"], anyone else ["Active",
        // "Sold"].
        val tabs = if (isProSeller) listOf("Active") else listOf("Active", "Sold")

        val listingTab = TabItem("Listings") {
            val activeListings = viewModel.activeListing.collectAsState()
            val soldAds = viewModel.soldListing.collectAsState()
            val activeAdsStatus = viewModel.activeStatus.collectAsState()
            val pageIndex = viewModel.pageIndex.collectAsState()
            // loadMore receives whether the Sold pill asked, so the same callback pages either
            // list. adSelector ignores its middle argument and forwards the sold flag to the VIP
            // page.
            ListingScreenWithLoading(
                activeListingState = activeListings,
                soldListingState = soldAds,
                listingState = activeAdsStatus,
                selectedPillIndex = pageIndex,
                loadMore = { isForSoldTab ->
                    viewModel.trackLoadMore(isForSoldTab)
                    viewModel.loadListing(sellerId, isForSoldTab)
                },
                adSelector = { adId, _, isSold ->
                    sellerService.openVipPage(this, adId.toString(), isSold)
                },
                toggleShortlistingAd = { id, i -> shortListAd(id, i) },
                onPillsSelected = { index, tab ->
                    viewModel.trackItemClick(tab)
                    viewModel.setPageIndex(index)
                },
                showRating = true,
                pillsList = tabs,
                showSimilarItems = { sellerId1 ->
                    viewModel.trackRelatedViewMore()
                    sellerService.openSimilarAds(this, sellerId1)
                },
            )
        }

        // Pro sellers get no ratings tab
        val ratingsTab = if (isProSeller) null else getRatingsTab(sellerId)

        val state by viewModel.reportState.collectAsState()
        // The About tab exists only once reportState is non-null.
        val aboutTab = state?.let { reportState ->
            TabItem(title = "About") {
                AboutContent(
                    aboutData = reportState,
                    onElementClick = { viewModel.trackElementClick(it) },
                )
            }
        }

        // Tabs are ordered Listings, then Ratings or Reviews, then About, with missing ones
        // dropped. For example, a pro seller with a null reportState gets just [Listings].
        return listOfNotNull(listingTab, ratingsTab, aboutTab)
    }

    @Composable
    private fun renderBottomPart(sellerId: String) {
        val tabs = getBottomTabs(sellerId)
        val profileStatus = viewModel.profileStatus.collectAsState()
        // The error retry repeats the full loadAll, not just the failed part.
        UserProfileContent(
            state = profileStatus,
            tabs = tabs,
            onErrorRetry = { viewModel.loadAll(sellerId) },
            onTabSelected = { viewModel.trackTabSelect(it) },
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lockPortrait()
        enableEdgeToEdge()
        // The key must match the one written by start. A missing id is logged and the activity
        // closes before any loading or content setup.
        val sellerId = intent.getStringExtra("seller_id")
        if (sellerId == null) {
            Logger.e("The seller id is not provided")
            finish()
            return
        }
        val isFromSellerPage = intent.getBooleanExtra("from_seller_page", false)
        // Loading starts before setContent, so the first composition already sees the Loading
        // state.
        viewModel.loadAll(sellerId)

        lifecycleScope.launch {
            // This collector uses lifecycleScope without repeatOnLifecycle, so it runs from
            // creation until destruction, including while stopped. Null messages are ignored, and
            // clearErrorMessage is called after each toast.
            viewModel.errorMessage.collectLatest { message ->
                if (message != null) {
                    Toast.makeText(this@ProSellerProfileActivity, message, Toast.LENGTH_LONG).show()
                    viewModel.clearErrorMessage()
                }
            }
        }

        // Handle report events
        lifecycleScope.launch {
            // Events are collected only while at least STARTED. Collection stops on stop and
            // restarts on the next start, so screens are not launched from a backgrounded
            // activity.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.events.collect { event ->
                    when (event) {
                        is ReportEvent.OpenReportReview ->
                            ReportReviewActivity.launch(
                                this@ProSellerProfileActivity,
                                event.ratingId,
                            )
                        is ReportEvent.OpenReportConfirmation ->
                            ReportReviewConfirmationActivity.launch(
                                this@ProSellerProfileActivity,
                                event.reportedInfo,
                            )
                    }
                }
            }
        }

        setContent {
            val profileStatus = viewModel.profileStatus.collectAsState()
            // The screen is locked only while profileStatus equals Loading. It unlocks on any
            // other state, including errors.
            val isLoading = profileStatus.value == ScreenState.Loading
            ProSellerProfileScreen(
                isMyProfile = isFromSellerPage,
                topPart = {
                    renderTopPart {
                        viewModel.trackVerificationInfoClick()
                        it()
                    }
                },
                bottomPart = {
                    renderBottomPart(sellerId)
                },
                isLocked = isLoading,
                goBack = {
                    viewModel.trackBackClick()
                    finish()
                },
                sheetContent = {
                    val value = viewModel.profileInfo.collectAsState().value
                    if (value != null) {
                        // The sheet stays empty until profileInfo is non-null.
                        renderVerificationSheet(value.verificationLevel, value.joiningDate)
                    }
                },
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, right after onCreate has already called
        // loadAll.
        viewModel.onProfileInfoRequested()
        viewModel.syncListingWatchlistFlags()
    }

    companion object {
        /**
         * sellerId becomes the required seller_id extra. isFromSellerPage, which defaults to
         * false, ends up as isMyProfile on the screen.
         */
        fun start(context: Context, sellerId: String, isFromSellerPage: Boolean = false) {
            val intent = Intent(context, ProSellerProfileActivity::class.java)
            intent.putExtra("seller_id", sellerId)
            intent.putExtra("from_seller_page", isFromSellerPage)
            context.startActivity(intent)
        }
    }
}
