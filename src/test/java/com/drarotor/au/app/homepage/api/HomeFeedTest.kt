/*
 * Builds SearchAdsRepository on the network module's ApiServiceFactory, with the environment set
 * to the StubServer. It runs two searches from HomeSearchFactory: the basic one for the latest ads
 * and the location one for free items. The results are checked for shape, not exact content: ids,
 * titles and picture URLs on the latest page, and a FREE price type on each free item.
 */
package com.drarotor.au.app.homepage.api

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiServiceFactory
import app.di2.NetworkModule
import app.homepage.compose.HomeSearchFactory
import app.prefs.EnvironmentPrefs
import kotlinx.coroutines.runBlocking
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
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The home screen's feed sections (latest ads, free stuff) load from the stand-in server through the
 * repository and search factory the home page module joins.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun latestAndFreeAdsLoadFromTheServer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        // Only the network module and the flags it needs are started. The repository below is
        // built by hand.
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
            })
        }.koin
        // As HomePageModule builds them.
        val repository = SearchAdsRepository(apiClient = koin.get<ApiServiceFactory>())
        val searches = HomeSearchFactory(app)

        // The latest search asks for page 0 and must return between 1 and 20 ads.
        val latest = runBlocking { repository.fetchSearchAds(searches.createBasicSearch("0").map, 0) }
        assertFalse(latest.adsList.isEmpty())
        assertTrue(latest.adsList.size <= 20)
        latest.adsList.forEach {
            assertFalse(it.id.isNullOrEmpty())
            assertFalse(it.title.isNullOrEmpty())
            // Picture URLs start with the server's base URL, so the images also point at the
            // selected environment.
            assertTrue(it.pictureUrl!!.startsWith(server.baseUrl()))
        }

        val free = runBlocking { repository.fetchSearchAds(searches.createLocationSearch("0").map, 0) }
        // Each returned item must carry the FREE price type; a null price fails the comparison.
        free.adsList.forEach { assertEquals("FREE", it.price?.type) }
    }
}
