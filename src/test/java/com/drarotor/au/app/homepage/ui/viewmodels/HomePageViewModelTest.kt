/*
 * Starts Koin with the network, category-location, location-picker, watchlist and home page
 * modules plus hand-made bindings. It loads the category tree, then drives HomePageViewModel
 * through two refreshes until its sections fill. The test idles the main looper and sleeps in a
 * loop, for up to ten seconds, because the sections fill asynchronously and queued main-thread
 * work runs only when the looper is idled. It checks the category tiles and names from the tree,
 * and the latest ads and gallery items from the ad search. It also checks that the gallery holds
 * no repeated ids once loading settles and that the non-fallback feed was used.
 */
package com.drarotor.au.app.homepage.ui.viewmodels

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.test.core.app.ApplicationProvider
import actions.WatchlistActions
import app.categorylocation.di.CategoryLocationModule
import app.di2.NetworkModule
import app.homepage.di.HomePageModule
import app.navigation3.AdNavigator
import app.prefs.EnvironmentPrefs
import app.prefs2.PreferenceStore
import app.watchlist.di.WatchlistModule
import app.watchlist2.WatchlistAdStore
import category.repository.CategoryRepository
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepo
import com.ebay.app.domain.vip.database.recentviews.RecentViewsRepoImpl
import com.velderex.analytics.Analytics
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsTracker
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import locationpicker.di.LocationPickerModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The home screen's view model, joined by the app's modules, fills its sections from the stand-in
 * server: the category tiles come from the category tree and the feed sections from the ad search.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomePageViewModelTest {
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /** Navigation is not reached while the sections load. */
    private val noNavigation = object : AdNavigator {
        // error throws IllegalStateException, so a call to any of these members ends the test with
        // a failure.
        override fun performModuleAction(moduleAction: WatchlistActions, adId: String) = error("not reached")
        override fun launchLogin(activity: Activity, launcher: ActivityResultLauncher<Intent>) = error("not reached")
        override fun finishToHome(activity: Activity) = error("not reached")
        override fun onCreate(context: Context) = error("not reached")
        override fun navigateToPostAd(activity: Activity, redirectToPostAdActivity: Boolean) = error("not reached")
        override fun shouldConfirmExit(context: Context): Boolean = error("not reached")
    }

    @Test
    fun sectionsLoadFromTheServer() {
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, LocationPickerModule.locationPickerModule,
                WatchlistModule.module, HomePageModule.getModule(), module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                // Main is Unconfined, so coroutines the view model starts on the main dispatcher
                // begin at once in the calling thread.
                single { CoroutineDispatchers(main = Dispatchers.Unconfined) }
                single { PreferenceStore() }
                factory { AnalyticsBuilder() }
                single { AnalyticsTracker() }
                single { Analytics(emptyList()) }
                single<RecentViewsRepo> { RecentViewsRepoImpl(app) }
                single<AdNavigator> { noNavigation }
                // No module started here declares the app-wide watchlist id store.
                single { WatchlistAdStore(app) }
            })
        }.koin
        // The category tree is loaded before the view model is created, so topLevelCategoryIds has
        // a tree to read.
        runBlocking { koin.get<CategoryRepository>().refreshAndLoadRepository(app) }
        val viewModel = koin.get<HomePageViewModel>()

        // a second refresh while the first is loading (a pull to refresh at start) replaces its sections
        viewModel.refreshHomePage()
        viewModel.refreshHomePage()
        val deadline = System.currentTimeMillis() + 10_000
        // Waits until both the latest ads and the gallery have items, or until the deadline
        // passes. The assertions below then report which part did not fill.
        while ((viewModel.latestAds().value.adsList.isEmpty() || viewModel.galleryItems().isEmpty())
            && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Three known top-level ids must be among the tiles; other ids may appear as well.
        assertTrue(viewModel.topLevelCategoryIds().containsAll(listOf("18400", "9302", "20045")))
        assertEquals("Cars & Vehicles", viewModel.categoryName("18400"))
        assertFalse(viewModel.latestAds().value.adsList.isEmpty())
        assertTrue(viewModel.latestAds().value.adsList.all { !it.title.isNullOrEmpty() })
        assertFalse(viewModel.galleryItems().isEmpty())
        // Keeps idling for about half a second more, so late results from the replaced refresh, if
        // any, have time to land before duplicates are checked.
        repeat(25) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val galleryIds = viewModel.galleryItems().map { it.id }
        // Comparing with distinct() fails on any id that appears twice, as a second refresh that
        // added to the first refresh's items would produce.
        assertEquals(galleryIds.distinct(), galleryIds)
        assertFalse(viewModel.isFallbackFeed())
    }
}
