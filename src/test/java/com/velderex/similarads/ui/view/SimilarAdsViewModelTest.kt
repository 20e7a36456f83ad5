/*
 * Checks that the similar-ads view model publishes a loaded list from a local stub server. Only
 * the network and remote-config modules go into Koin. The service comes from the factory's
 * createCapiService, and the repository and view model are built by hand around it. The test asks
 * for three ads, polls until a state is set, and then checks the count. It also checks that the
 * requested ad is left out and that each ad has a title.
 */
package com.velderex.similarads.ui.view

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiServiceFactory
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import com.velderex.similarads.api.SimilarAdsService
import com.velderex.similarads.repository.SimilarAdsRepository
import dispatchers.DispatcherProvider
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The similar-ads strip's view model lists the ads the server finds similar to the one shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SimilarAdsViewModelTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun similarAdsAreListed() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Selecting the mock environment and its URL before Koin starts points the clients the
        // factory creates at this test's server.
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
            })
        }.koin
        val service = koin.get<ApiServiceFactory>().createCapiService(SimilarAdsService::class.java)
        val viewModel = SimilarAdsViewModel(DispatcherProvider(), SimilarAdsRepository(service))

        // 1300000001 is a car (category 18320); the other seeded cars come first.
        viewModel.requestSimilarAds("1300000001", 3)
        val deadline = System.currentTimeMillis() + 10_000
        // The loop ends as soon as any state is set, so the cast below fails if that first state
        // is not Loaded. Each round sleeps first, then runs the main looper's queue.
        while (viewModel.state.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val state = viewModel.state.value as SimilarAdsState.Loaded
        assertEquals(3, state.ads.size)
        assertTrue(state.ads.none { it.id == "1300000001" })
        assertEquals("18320", state.ads.first().category?.id)
        assertTrue(state.ads.all { !it.title.isNullOrEmpty() })
    }
}
