/*
 * Hosts the tabbed My Ads screen for one user. onCreate reads the required user id from the
 * launching Intent and gets the tabbed view model with it. It then starts two lifecycle-bound
 * collectors, one for errors and one for user events, before setting the Compose content. Each
 * event goes to a navigator fetched lazily from the Koin scope, and most routes call
 * setVisible(true) before leaving. onResume reads that flag back: when it is set, onResume clears
 * it, marks every tab for refresh and reloads the profile, so the lists load again after returning
 * from a screen opened here.
 */
package com.ebay.app.domain.myads.ui.priralio

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import setup.setUpActivity
import app.ads.actions.CheckoutNavigator
import app.myads.buyers.ContextLifecycleListener
import app.ads.actions.UserAdsNavigator
import app.helpers.CarSellOffers
import app.helpers.ThemeHelper
import app.helpers.lockPortrait
import app.ads.actions.AdStatusNavigator
import app.navigation.factory.NavigationActionFactory
import app.result.getErrorMessage
import app.result.toNetworkError
import app.theme.GumtreeTheme
import app.ui.snackbar.SnackbarHelper
import com.ebay.app.domain.myads.repositories.PotentialBuyersKoinHolder
import com.ebay.app.domain.myads.ui.priralio.adlist.AdStatus
import com.ebay.app.domain.myads.ui.priralio.adlist.ListingStatus
import com.ebay.app.domain.myads.ui.priralio.tabbed.MyAdsTabbedViewModel
import com.ebay.app.domain.myads.ui.priralio.tabbed.myAdsTabbedScreen
import com.ebay.app.common.activities.WebViewActivity
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import koin.ext.getKoinScope
import priralio.ui.AdListMapper
import priralio.ui.Listing
import priralio.ui.PriraLioEvent

class MyAdsTabbedActivity : AppCompatActivity() {

    private lateinit var viewModel: MyAdsTabbedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpActivity(this)
        lockPortrait()

        // requireNotNull throws IllegalArgumentException when the extra is absent, so callers
        // should start this screen through launch(), which always sets it.
        val userId = requireNotNull(intent.getStringExtra(EXTRA_USER_ID)) { "userId is required" }

        // Resolve the ViewModel with the user id as its parameter
        viewModel = PotentialBuyersKoinHolder.getKoin()
            .get(MyAdsTabbedViewModel::class, null) {
                NavigationActionFactory.createParameters(userId)
            }

        // Observe error state
        lifecycleScope.launch {
            // Only non-null errors are acted on. The snackbar action finishes the activity, and
            // clearError() is called right after the snackbar is shown.
            viewModel.errorState.collect { error ->
                if (error != null) {
                    SnackbarHelper.showErrorWithAction(window.decorView, error.getErrorMessage()) { finish() }
                    viewModel.clearError()
                }
            }
        }

        // Observe actions
        lifecycleScope.launch {
            viewModel.actions.collect { event ->
                when (event) {
                    is PriraLioEvent.ViewAd -> {
                        resolveDetailsHandler().openAdStatus(this@MyAdsTabbedActivity, userId, event.listing.adId)
                        // Sets the flag that onResume checks, so the tabs are refreshed when the
                        // user comes back from the opened screen.
                        viewModel.setVisible(true)
                    }
                    is PriraLioEvent.UpdateAd -> {
                        // copy() overwrites whatever userId the mapper produced with the id this
                        // activity was started for.
                        val myAdParam = AdListMapper.toAdDetails(event.listing).copy(userId = userId)
                        // For example, an EXPIRED listing opens payment options, and an ACTIVE or
                        // PAYABLE one opens the bundle page with null as the third argument.
                        // OTHER_PENDING does nothing here but still sets the visible flag below.
                        when (event.listing.status) {
                            AdStatus.EXPIRED -> resolveAdActions().openPaymentOptions(this@MyAdsTabbedActivity, myAdParam)
                            AdStatus.PAUSED -> {
                                // Each PAUSED event launches a new collector in lifecycleScope, so
                                // the collector ends when the activity is destroyed. A failure
                                // upstream is caught and shown as a network-error snackbar.
                                resolveDetailsHandler().observeAdStatus(userId, myAdParam.id)
                                    .onEach {
                                        // Every emission marks only the PENDING tab for refresh.
                                        // If no tab has PENDING status, the safe calls make this a
                                        // no-op.
                                        viewModel.tabs.find { it.config.status == ListingStatus.PENDING }?.config?.setRefreshRequired(true)
                                    }
                                    .catch { error -> SnackbarHelper.showError(window.decorView, error.toNetworkError().getErrorMessage()) }
                                    .launchIn(lifecycleScope)
                            }
                            AdStatus.SOLD -> handleListingAction(event.listing)
                            AdStatus.ACTIVE, AdStatus.PAYABLE -> resolveAdActions().startBundlePage(this@MyAdsTabbedActivity, myAdParam, null)
                            AdStatus.OTHER_PENDING -> { /* no-op */ }
                        }
                        viewModel.setVisible(true)
                    }
                    is PriraLioEvent.SortOptionChanged,
                    is PriraLioEvent.RefreshRequested,
                    is PriraLioEvent.VerificationClicked -> { /* no-op */ }
                    PriraLioEvent.CreateAnNewAd -> {
                        resolveAdActions().openHome(this@MyAdsTabbedActivity)
                        viewModel.setVisible(true)
                    }
                    PriraLioEvent.Settings -> {
                        resolveNavigator().onStop(this@MyAdsTabbedActivity)
                        viewModel.setVisible(true)
                    }
                    // Unlike the other navigation events, DebugOptions and PublicProfile leave the
                    // visible flag unset, so returning from them does not reload the tabs.
                    PriraLioEvent.DebugOptions -> {
                        resolveNavigator().onStart(this@MyAdsTabbedActivity)
                    }
                    PriraLioEvent.ManageAccount -> {
                        resolveNavigator().onRelease(this@MyAdsTabbedActivity)
                        viewModel.setVisible(true)
                    }
                    PriraLioEvent.PublicProfile -> {
                        resolveDialogHandler().openUserAds(this@MyAdsTabbedActivity, userId, true)
                    }
                    PriraLioEvent.CarOfferClicked -> openTermsPage()
                    PriraLioEvent.FastCarOfferClicked -> openHelpPage()
                }
            }
        }

        // Back finishes the activity. refreshAll opens home and sets the visible flag, the same as
        // the CreateAnNewAd event.
        setContent {
            GumtreeTheme(darkTheme = ThemeHelper.enableDarkModeInDebug()) {
                myAdsTabbedScreen(
                    viewModel = viewModel,
                    onBack = { finish() },
                    refreshAll = {
                        resolveAdActions().openHome(this@MyAdsTabbedActivity)
                        viewModel.setVisible(true)
                    }
                )
            }
        }
    }

    // Koin-backed lazy dependencies
    private val navigatorLazy: Lazy<ContextLifecycleListener> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get(ContextLifecycleListener::class, null, null) }
    /**
     * Each navigator is fetched from the activity's Koin scope on first use and then cached.
     * SYNCHRONIZED makes the first access resolve it once even if two threads reach it together.
     */
    private fun resolveNavigator(): ContextLifecycleListener = navigatorLazy.value

    private val dialogHandlerLazy: Lazy<UserAdsNavigator> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get(UserAdsNavigator::class, null, null) }
    private fun resolveDialogHandler(): UserAdsNavigator = dialogHandlerLazy.value

    private val detailsHandlerLazy: Lazy<AdStatusNavigator> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get(AdStatusNavigator::class, null, null) }
    private fun resolveDetailsHandler(): AdStatusNavigator = detailsHandlerLazy.value

    private val adActionsLazy: Lazy<CheckoutNavigator> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoinScope().get(CheckoutNavigator::class, null, null) }
    private fun resolveAdActions(): CheckoutNavigator = adActionsLazy.value

    override fun onResume() {
        super.onResume()
        // Tracking runs on every resume, before the visible-flag check and whatever its result.
        viewModel.trackBannerClicked()
        // The flag is cleared first, so a later resume without another navigation does not refresh
        // the tabs again.
        if (viewModel.isVisible()) {
            viewModel.setVisible(false)
            viewModel.tabs.forEach { tab ->
                tab.config.setRefreshRequired(true)
            }
            viewModel.loadUserProfile()
        }
    }

    /**
     * Both offer pages call their tracking method first, then open the web view with the url and
     * title of that offer from CarSellOffers.
     */
    private fun openHelpPage() {
        viewModel.trackFastCashOfferClicked()
        WebViewActivity.start(this, CarSellOffers.getFastCarOfferManageAds().url, CarSellOffers.getFastCarOfferManageAds().title)
    }

    private fun openTermsPage() {
        viewModel.trackInstantCashOfferClicked()
        WebViewActivity.start(this, CarSellOffers.getInstantCashTilesManageAds().url, CarSellOffers.getInstantCashTilesManageAds().title)
    }

    /**
     * Used for SOLD listings. For example, categoryId 42 with a null locationId is sent as "42"
     * and "". The visible flag is set afterwards so the tabs reload on return.
     */
    private fun handleListingAction(listing: Listing) {
        // Missing category or location ids are passed on as empty text; without a category nothing opens.
        resolveAdActions().openSimilarAds(this, listing.categoryId?.toString().orEmpty(), listing.adId, listing.locationId?.toString().orEmpty())
        viewModel.setVisible(true)
    }

    companion object {
        private const val EXTRA_USER_ID = "extra_user_id"

        @JvmStatic
        fun launch(context: Context, userId: String) {
            val intent = Intent(context, MyAdsTabbedActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            context.startActivity(intent)
        }
    }
}
