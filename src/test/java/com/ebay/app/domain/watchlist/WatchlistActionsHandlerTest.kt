/*
 * Drives the watchlist actions service end to end under Robolectric. The test points the
 * environment prefs at a StubServer and signs in over HTTP, which stores a user id and token in
 * UserPrefs. It then starts a Koin graph from the network, watchlist and prefs modules. Each
 * action is sent by building an intent from WatchlistActionsIntentFactory, adding the ad id and
 * starting the service. The test then polls the server's watchlist through WatchlistService,
 * idling the main looper between polls, and finally checks both the server list and the local
 * WatchlistAdStore.
 */
package com.ebay.app.domain.watchlist

import com.velderex.remoteconfig.di.RemoteConfigModule
import actions.WatchlistActions
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiServiceFactory
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.watchlist.WatchlistActionsIntentFactory
import app.watchlist.di.WatchlistModule
import app.watchlist2.WatchlistAdStore
import com.ebay.app.domain.watchlist.api.WatchlistService
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.runBlocking
import navigation.NavigationActionResolver
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/**
 * The watchlist service the ad cards and the ad page start: an add action puts the ad on the signed-in
 * user's watchlist on the server, a delete action takes it off again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WatchlistActionsHandlerTest {
    /**
     * JUnit creates a new instance for each test method, so each test gets its own server, and
     * stop() shuts it down.
     */
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        // Clears the global Koin context; without this, startKoin in the next test would find a
        // context already started.
        stopKoin()
        server.stop()
    }

    /** Signs in through users/login and keeps the session the way the sign-in flow stores it. */
    private fun signIn(email: String, password: String): String {
        // Posts the login form with its own OkHttpClient, because sign-in runs before startKoin
        // and no app network binding exists yet.
        val body = OkHttpClient().newCall(
            Request.Builder().url(server.capiUrl() + "users/login")
                .post(FormBody.Builder().add("username", email).add("password", password).build()).build()
        ).execute().use { it.body!!.string() }
        // The reply is read as XML text and the first user:id and user:token elements are taken by
        // regex; the !! fails the test at once if either is missing.
        val id = Regex("<user:id>([^<]*)</user:id>").find(body)!!.groupValues[1]
        val token = Regex("<user:token>([^<]*)</user:token>").find(body)!!.groupValues[1]
        // The id and token are stored under the same email, so the service started later finds a
        // signed-in user.
        UserPrefs(app).apply {
            setLoggedIn(); setLoggedInAsUser(email); setUserId(id, email); setUserToken(token, email)
        }
        return id
    }

    /**
     * Reads the server watchlist with arguments 0 and 20. A null body or null ads list becomes an
     * empty list, so a failed read looks the same as an empty watchlist.
     */
    private fun watchedIds(koin: Koin, userId: String): List<String?> = runBlocking {
        koin.get<ApiServiceFactory>().createCapiService(WatchlistService::class.java)
            .get(userId, 0, 20).body()?.ads.orEmpty().map { it.id }
    }

    /** Runs the service's main-thread work until [done] holds or ten seconds pass. */
    private fun runUntil(done: () -> Boolean) {
        // Each pass drains queued main-looper tasks, then sleeps 50 ms. On timeout it returns
        // silently, and the assertions that follow report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun start(action: WatchlistActions, adId: String) {
        // The ad id travels as the "adId" extra on the intent the factory builds for the action.
        val intent = WatchlistActionsIntentFactory().createIntent(app, action).putExtra("adId", adId)
        // create() and then startCommand(0, 1) run onCreate and onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(WatchlistActionsHandler::class.java, intent).create().startCommand(0, 1)
    }

    @Test
    fun addThenDeleteActionsChangeTheServerWatchlist() {
        // The environment is pointed at the StubServer before any Koin binding is created.
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val userId = signIn("alex@example.com", "password1")
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), WatchlistModule.module, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                single { CoroutineDispatchers() }
                // A Koin single, so a store the service resolves from Koin is the same instance
                // the assertions read back.
                single { WatchlistAdStore(app) }
                single { NavigationActionResolver() }
            })
        }.koin
        val adId = "1300000003"

        // After the add, the server list must hold exactly this one ad. This assumes the user's
        // watchlist starts empty on the server, and the local store must also contain the ad.
        start(WatchlistActions.WatchlistAddAction, adId)
        runUntil { watchedIds(koin, userId).contains(adId) }
        assertEquals(listOf(adId), watchedIds(koin, userId))
        assertTrue(koin.get<WatchlistAdStore>().getAdIds().contains(adId))

        // The delete depends on the add above having completed on the server; afterwards both the
        // server list and the local store must be empty.
        start(WatchlistActions.WatchlistDeleteAction, adId)
        runUntil { !watchedIds(koin, userId).contains(adId) }
        assertTrue(watchedIds(koin, userId).isEmpty())
        assertTrue(koin.get<WatchlistAdStore>().getAdIds().isEmpty())
    }
}
