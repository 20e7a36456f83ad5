/*
 * Checks WatchlistMeteorRepositoryImpl against a StubServer. The test signs in over HTTP to store
 * a session and starts Koin with only the network and prefs bindings. It then builds the
 * repository by hand from a PAPI listing service, a CAPI removal service and a response mapper. It
 * seeds the watchlist through the app's CAPI WatchlistService, then fetches, removes and fetches
 * again, so each step reads the server state the previous step left.
 */
package com.ebay.app.domain.watchlist.meteor.data

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiServiceFactory
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import com.ebay.app.domain.watchlist.api.WatchlistService
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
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
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The new watchlist screen's repository lists the watched ads from the JSON API and removes one through the XML API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatchlistMeteorRepositoryImplTest {
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /** Signs in through users/login and keeps the session the way the sign-in flow stores it. */
    private fun signIn(email: String, password: String): String {
        // This runs before Koin starts, so it uses its own client; the regexes throw on a missing
        // element, failing the test before any repository call.
        val body = OkHttpClient().newCall(
            Request.Builder().url(server.capiUrl() + "users/login")
                .post(FormBody.Builder().add("username", email).add("password", password).build()).build()
        ).execute().use { it.body!!.string() }
        val id = Regex("<user:id>([^<]*)</user:id>").find(body)!!.groupValues[1]
        val token = Regex("<user:token>([^<]*)</user:token>").find(body)!!.groupValues[1]
        UserPrefs(app).apply {
            setLoggedIn(); setLoggedInAsUser(email); setUserId(id, email); setUserToken(token, email)
        }
        return id
    }

    @Test
    fun watchedAdIsListedAsActiveAndGoneOnceRemoved() {
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        // The returned user id is needed by the seed and removal calls, while fetchWatchlist takes
        // no id.
        val userId = signIn("sam@example.com", "password2")
        val koin = startKoin {
            androidContext(app)
            // No watchlist module is loaded, because the repository is built directly; only
            // ApiServiceFactory and what it needs come from Koin.
            modules(NetworkModule.getModule(), module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
            })
        }.koin
        val factory = koin.get<ApiServiceFactory>()
        val repository = WatchlistMeteorRepositoryImpl(
            factory.createPapiService(WatchlistApiService::class.java),
            factory.createCapiService(WatchlistCapiService::class.java),
            WatchlistResponseMapper()
        )
        // Seeds the watchlist through the CAPI add call. Its response is not checked, so a failed
        // add shows up only as a failed listing assertion.
        runBlocking { factory.createCapiService(WatchlistService::class.java).add(userId, "1300000002") }

        // getOrThrow rethrows the Result's failure, so a fetch error fails the test with its cause
        // rather than an assertion message.
        val listed = runBlocking { repository.fetchWatchlist() }.getOrThrow()
        // Listed ids come back as Long, while the seed call took the same id as a String.
        assertEquals(listOf(1300000002L), listed.activeListings.map { it.id })
        assertEquals("2018 Mazda CX-5 Maxx Sport", listed.activeListings[0].heading)
        // activeCount is checked separately from the list and must be 1 for one watched ad.
        assertEquals(1, listed.activeCount)

        // Removal takes the user id and the Long ad id. Only its success flag is checked here; the
        // next fetch shows whether the server state changed.
        assertTrue(runBlocking { repository.removeFromWatchlist(userId, 1300000002L) }.isSuccess)
        val after = runBlocking { repository.fetchWatchlist() }.getOrThrow()
        assertTrue(after.activeListings.isEmpty())
        // After removal the count must drop to 0 along with the empty list.
        assertEquals(0, after.activeCount)
    }
}
