/*
 * Exercises WatchlistApiAdapter against a StubServer, with WatchlistCache over a Room in-memory
 * WatchlistDatabase and a WatchlistServiceAdapter over the CAPI WatchlistService. startSignedIn
 * sets the environment, signs in and starts Koin. adapter() builds a new adapter and a new
 * in-memory database on every call, so a fresh adapter can only show what the server returns. The
 * tests follow the order fetchPage, then handleResult with the page's apiResult, then
 * getNonEmptyPages. They also check that fetching after the last page, or after a failed page,
 * still gives Success.
 */
package com.ebay.app.domain.watchlist.repository

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.di2.NetworkModule
import app.network.error.ApiError
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.watchlist.state.WatchlistState
import com.ebay.app.domain.watchlist.WatchlistCache
import com.ebay.app.domain.watchlist.api.WatchlistService
import com.ebay.app.domain.watchlist.database.WatchlistDatabase
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.StubServer

/** A signed-in user adds an ad to the watchlist, sees it listed, removes it and no longer sees it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatchlistApiAdapterTest {
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /** Signs in through users/login and keeps the session the way the sign-in flow stores it. */
    private fun signIn(email: String, password: String) {
        // The user id is not returned; the adapter is given only the UserPrefs instance.
        val body = OkHttpClient().newCall(
            Request.Builder().url(server.capiUrl() + "users/login")
                .post(FormBody.Builder().add("username", email).add("password", password).build()).build()
        ).execute().use { it.body!!.string() }
        val id = Regex("<user:id>([^<]*)</user:id>").find(body)!!.groupValues[1]
        val token = Regex("<user:token>([^<]*)</user:token>").find(body)!!.groupValues[1]
        UserPrefs(app).apply {
            setLoggedIn(); setLoggedInAsUser(email); setUserId(id, email); setUserToken(token, email)
        }
    }

    /** Points the app at the stand-in server, signs Alex in and starts the app's network and prefs bindings. */
    private fun startSignedIn(): Koin {
        // The environment prefs and the session are written before startKoin, so they are in place
        // when Koin creates any binding.
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        signIn("alex@example.com", "password1")
        return startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
            })
        }.koin
    }

    private fun adapter(factory: ApiServiceFactory, prefs: UserPrefs): WatchlistApiAdapter {
        // allowMainThreadQueries is needed because Robolectric runs the test, and runBlocking, on
        // the main thread, where Room otherwise rejects queries.
        val database = Room.inMemoryDatabaseBuilder(app, WatchlistDatabase::class.java).allowMainThreadQueries().build()
        // An Unconfined main dispatcher runs any main-dispatcher work at once on the calling
        // thread inside runBlocking, so no looper has to be idled.
        val dispatchers = CoroutineDispatchers(main = Dispatchers.Unconfined)
        val service = WatchlistServiceAdapter(dispatchers, factory, factory.createCapiService(WatchlistService::class.java))
        return WatchlistApiAdapter(WatchlistCache(database), service, prefs)
    }

    @Test
    fun addedAdIsListedAndRemovedAdIsNot() {
        val koin = startSignedIn()
        val factory = koin.get<ApiServiceFactory>()
        val prefs = koin.get<UserPrefs>()
        val adId = "1300000001"

        // The add uses its own adapter, which is then dropped, so the listing below can only
        // confirm the ad through a server round trip.
        val added = runBlocking { adapter(factory, prefs).addAd(adId) }
        // A Success state only means the call returned; the apiResult inside must also not be an
        // ApiOutcome.Error.
        assertFalse(((added as WatchlistState.Success).apiResult) is ApiOutcome.Error)

        val listing = adapter(factory, prefs)
        // fetchPage alone does not fill the list: the page's apiResult must go through
        // handleResult before getNonEmptyPages shows the ads.
        val page = runBlocking { listing.fetchPage(0) } as WatchlistState.Success
        listing.handleResult(page.apiResult)
        val ads = listing.getNonEmptyPages()
        assertEquals(listOf(adId), ads.map { it.id })
        assertEquals("2015 Toyota Corolla Ascent", ads[0].title)
        // The first picture must have a link with rel "large" and a non-blank href.
        assertTrue(ads[0].pictures!!.first().links!!.any { it.rel == "large" && !it.href.isNullOrBlank() })

        // The delete goes through the adapter that holds the listed page, and a new adapter then
        // checks the server. Using none rather than isEmpty limits the check to this one ad.
        val removed = runBlocking { listing.deleteAd(adId) }
        assertFalse(((removed as WatchlistState.Success).apiResult) is ApiOutcome.Error)
        val after = adapter(factory, prefs)
        val emptyPage = runBlocking { after.fetchPage(0) } as WatchlistState.Success
        after.handleResult(emptyPage.apiResult)
        assertTrue(after.getNonEmptyPages().none { it.id == adId })
    }

    @Test
    fun firstPageIsFetchedAgainAfterTheLastPage() {
        val koin = startSignedIn()
        val listing = adapter(koin.get<ApiServiceFactory>(), koin.get<UserPrefs>())
        // Passing again.toString() as the message shows which state came back if it is not
        // Success.
        val page = runBlocking { listing.fetchPage(0) } as WatchlistState.Success
        listing.handleResult(page.apiResult) // fewer than ten ads: the last page
        // Fetching page 0 after the list reached its last page must still give Success.
        val again = runBlocking { listing.fetchPage(0) }
        assertTrue(again.toString(), again is WatchlistState.Success)
    }

    @Test
    fun failedPageDoesNotEndTheList() {
        val koin = startSignedIn()
        val listing = adapter(koin.get<ApiServiceFactory>(), koin.get<UserPrefs>())
        // Passing an ApiOutcome.Error straight to handleResult, with no fetch, stands for a failed
        // page; the following fetchPage(1) must still give Success.
        listing.handleResult(ApiOutcome.Error(ApiError.serverUnavailable()))
        val next = runBlocking { listing.fetchPage(1) }
        assertTrue(next.toString(), next is WatchlistState.Success)
    }
}
