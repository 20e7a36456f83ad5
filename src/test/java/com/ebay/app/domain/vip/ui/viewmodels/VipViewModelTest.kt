/*
 * Builds a VipViewModel from real repositories and loaders over a StubServer and drives its ad
 * loading. viewModel() runs its steps in order: server settings, startKoin, MadAdLoader created
 * under a StandardTestDispatcher, then Main switched to an UnconfinedTestDispatcher for the view
 * model itself. Tests poll state with awaitState until it leaves Loading, then inspect the loaded
 * AdDetails2 or the NonExistentAd state. stop() resets Main and tears down Koin and the server.
 */
package com.ebay.app.domain.vip.ui.viewmodels

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.test.core.app.ApplicationProvider
import actions.WatchlistActions
import app.ad.details.AdDetails2
import app.ads.tracking2.AdEventReporter
import app.ads.tracking2.AdParamsBuilder
import app.ads.tracking2.EventQueue
import app.ads3.AdRequestBuilder
import app.api.result.ApiServiceFactory
import app.categorylocation.di.CategoryLocationModule
import app.di2.NetworkModule
import app.ebay.DfpConfig
import app.listing3.PriceKind
import app.prefs.AbTestPrefs
import app.prefs.AppInfoPrefs
import app.prefs.DeviceInfo
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.prefs2.PreferenceStore
import app.remoteconfig.RemoteConfigOverrides
import app.watchlist2.WatchlistAdStore
import category.repository.CategoryRepository
import com.ebay.app.domain.vip.api.repositories.VipAdRepository
import com.ebay.app.domain.vip.api.services.VipCapiService
import com.ebay.app.domain.vip.api.services.VipPapiService
import com.ebay.app.domain.vip.api.services.VipPapiV2Service
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepoImpl
import com.ebay.app.domain.vip.ui.views.AdDetailsState
import com.ebay.app.domain.vip.ui.views.utilities.AdMapping
import com.ebay.app.domain.vip.ui.views.utilities.MakeOfferIntentData
import com.velderex.ads.AdDetails
import com.velderex.analytics.Analytics
import com.velderex.analytics.AnalyticsTracker
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.mad.configurations.loader.ConfigurationLoader
import com.velderex.mad.core.MadAdLoader
import com.velderex.uicomponents.views.ProgressBarView
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer
import vip.navigation.VipPageNavigator

/** The ad page's view model loads an ad from the stand-in server: title, price and description. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipViewModelTest {
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** Loading the ad does not navigate. */
    private val noNavigation = object : VipPageNavigator {
        // Every navigator method throws, so a load that tried to navigate would fail the test
        // rather than pass unnoticed.
        override fun openUrl(context: Context, url: String) = error("not reached")
        override fun openMakeOffer(context: Context, launcher: ActivityResultLauncher<Intent>, intentData: MakeOfferIntentData) = error("not reached")
        override fun openChatWithSearchResult(context: Context, type: PriceKind, ad: AdDetails, button: ProgressBarView?, hybridSearchResult: String) = error("not reached")
        override fun openChatForResult(context: Context, type: PriceKind, ad: AdDetails, button: ProgressBarView?, launcher: ActivityResultLauncher<Intent>) = error("not reached")
        override fun openChat(context: Context) = error("not reached")
        override fun launchSearchAlertSetup(context: Context, requestCode: Int) = error("not reached")
        override fun openVipPage(context: Context, adId: String, noImagesAd: Boolean, isFromDeepLink: Boolean) = error("not reached")
        override fun performModuleAction(moduleAction: WatchlistActions, adId: String) = error("not reached")
        override fun openWebPage(context: Context, webLink: String) = error("not reached")
    }

    @After
    fun stop() {
        // Main is reset first, so a later test does not inherit the test dispatchers that
        // viewModel() set.
        Dispatchers.resetMain()
        stopKoin()
        server.stop()
    }

    private fun viewModel(): VipViewModel {
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                // Dispatchers.Unconfined as the main dispatcher runs a coroutine on the thread
                // that starts or resumes it, with no looper to pump.
                single { CoroutineDispatchers(main = Dispatchers.Unconfined) }
                single { PreferenceStore() }
                single { AnalyticsTracker() }
                single { Analytics(emptyList()) }
            })
        }.koin
        val factory = koin.get<ApiServiceFactory>()
        val categories = koin.get<CategoryRepository>()
        // The sponsored ads configuration download is left parked: only the bundled configuration is read.
        Dispatchers.setMain(StandardTestDispatcher())
        // The loader also takes an AdRequestBuilder built from the app's prefs classes and from
        // the category and location repositories that Koin provides.
        val madAdLoader = MadAdLoader(
            app,
            ConfigurationLoader(app, RemoteConfigOverrides()),
            AdRequestBuilder(app, UserPrefs(app), koin.get(), AppInfoPrefs(app), DeviceInfo(app), DfpConfig(app), AbTestPrefs(app),
                categories, koin.get<LocationRepository>(), AdParamsBuilder(categories, PreferenceStore())),
            EventQueue(),
            // No sponsored ad is requested while the ad loads, so the reporter is never called: it is allocated
            // without its constructor, which needs the analytics SDK's runtime (not on the test classpath).
            unsafe.allocateInstance(AdEventReporter::class.java) as AdEventReporter,
        )
        // Main is switched only after the loader is built. UnconfinedTestDispatcher runs the view
        // model's Main work eagerly, so loadAdDetails can finish without the test advancing time.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        return VipViewModel(
            adRepository = VipAdRepository(
                factory.createPapiV2Service(VipPapiV2Service::class.java),
                factory.createPapiService(VipPapiService::class.java),
                factory.createCapiService(VipCapiService::class.java),
            ),
            categoryRepo = categories,
            vipPageNavigator = noNavigation,
            recentViewsRepo = RecentViewsRepoImpl(app),
            watchlistAdStore = WatchlistAdStore(app),
            userPrefs = UserPrefs(app),
            madAdLoader = madAdLoader,
            context = app,
        )
    }

    /**
     * The JVM's Unsafe singleton is read from its private theUnsafe field by reflection; its
     * allocateInstance makes an object without running any constructor. It is declared after
     * viewModel() but is initialized with the instance, before any test calls that method.
     */
    private val unsafe = sun.misc.Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe

    /**
     * This polls every 20 ms for up to 10_000 ms until state leaves Loading. After the deadline it
     * returns whatever state is current, so a stuck load shows up as a failed cast or compare, not
     * as a hang.
     */
    private fun VipViewModel.awaitState(): AdDetailsState {
        val deadline = System.currentTimeMillis() + 10_000
        while (state.value == AdDetailsState.Loading && System.currentTimeMillis() < deadline) Thread.sleep(20)
        return state.value
    }

    @Test
    fun adPageShowsTheAdFromTheServer() {
        val viewModel = viewModel()

        viewModel.loadAdDetails("1300000001", true)

        val ad: AdDetails2 = (viewModel.awaitState() as AdDetailsState.LoadedState).adDetails
        assertEquals("2015 Toyota Corolla Ascent", ad.title)
        assertEquals(13990.0, ad.adPriceData.amount!!, 0.001)
        assertEquals("Automatic hatch, 98,000 km, full service history, rego till March.", ad.description)
        assertTrue(viewModel.isAdsLoaded())
        // currentAd holds the same AdDetails2 that the loaded state carries.
        assertEquals(ad, viewModel.currentAd.value)

        // The same view model is then loaded with an unknown id and must end in NonExistentAd,
        // replacing the loaded state.
        viewModel.loadAdDetails("999", true)
        assertEquals(AdDetailsState.NonExistentAd, viewModel.awaitState())
    }

    /** A private seller's ad page lists similar ads with their price as the current price, not as a dropped one. */
    @Test
    fun similarListingsShowTheirPriceAsTheCurrentPrice() {
        val viewModel = viewModel()

        viewModel.loadAdDetails("1300000012", true)

        val ad: AdDetails2 = (viewModel.awaitState() as AdDetailsState.LoadedState).adDetails
        // buildSimilarListings is an extension declared in AdMapping, brought into scope by
        // with(AdMapping). The first listing's ui model carries the title and the price text.
        val listing = with(AdMapping) { ad.buildSimilarListings(viewModel) }.similarListings.first().ui
        assertEquals("Samsung Galaxy S21", listing.title)
        // The price comes through as the text 420, and priceDropFrom must stay null because that
        // price is shown as the current one.
        assertEquals("420", listing.price)
        assertNull(listing.priceDropFrom)
    }
}
