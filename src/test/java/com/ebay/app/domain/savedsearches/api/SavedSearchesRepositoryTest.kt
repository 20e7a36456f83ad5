/*
 * Runs the saved-searches repository against a StubServer over real HTTP. The test first signs in
 * and posts an alert directly with OkHttp, storing the session in UserPrefs. It then starts Koin
 * with the network, category-location and saved-searches modules and resolves the repository from
 * it. The server settings and the stored session are written before startKoin runs. stop() tears
 * down both Koin and the server, so the next test can start Koin again.
 */
package com.ebay.app.domain.savedsearches.api

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.categorylocation.di.CategoryLocationModule
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.prefs.UserPrefs
import app.prefs2.PreferenceStore
import app.savedsearches.SavedSearchesListData
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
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
import savedsearches.di.SavedSearchesModule
import stubserver.StubServer

/** A signed-in user's saved search is listed by the saved searches screen's repository, and deleting it removes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SavedSearchesRepositoryTest {
    /**
     * The server is started as the test instance is built, so each test method gets a server of
     * its own.
     */
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /** Signs in through users/login and keeps the session the way the sign-in flow stores it; returns the token. */
    private fun signIn(email: String, password: String): String {
        val body = OkHttpClient().newCall(
            Request.Builder().url(server.capiUrl() + "users/login")
                .post(FormBody.Builder().add("username", email).add("password", password).build()).build()
        ).execute().use { it.body!!.string() }
        // The user id and token are pulled out of the login response's XML with regexes. If either
        // element is missing, !! fails the test with a NullPointerException.
        val id = Regex("<user:id>([^<]*)</user:id>").find(body)!!.groupValues[1]
        val token = Regex("<user:token>([^<]*)</user:token>").find(body)!!.groupValues[1]
        // The session is stored under the email, and the test later reads userId back from the
        // UserPrefs that Koin provides.
        UserPrefs(app).apply {
            setLoggedIn(); setLoggedInAsUser(email); setUserId(id, email); setUserToken(token, email)
        }
        return token
    }

    /** Saves a search the way the SRP's save-search dialog posts it (CAPI POST alerts). */
    private fun saveSearch(token: String, description: String, query: String) {
        // The query's & is escaped as &amp; because it sits inside an XML attribute value; a bare
        // & would make the body malformed XML.
        val xml = "<ad:alert xmlns:ad=\"http://www.belrevex.com/schema/ad/v1\">" +
            "<ad:search-link rel=\"self\" href=\"${server.capiUrl()}ads?${query.replace("&", "&amp;")}\"/>" +
            "<ad:alert-type><ad:value>SEARCH</ad:value></ad:alert-type>" +
            "<ad:search-description>$description</ad:search-description></ad:alert>"
        val code = OkHttpClient().newCall(
            Request.Builder().url(server.capiUrl() + "alerts").header("Authorization", "Bearer $token")
                .post(xml.toRequestBody("application/xml".toMediaType())).build()
        ).execute().use { it.code }
        // 201 is the only code accepted, so a rejected save fails the test before the repository
        // is built.
        assertEquals(201, code)
    }

    @Test
    fun savedSearchIsListedAndDeletedOneIsNot() {
        // Both server settings are written before startKoin, so they are already in place when the
        // network module's bindings are created.
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val token = signIn("alex@example.com", "password1")
        saveSearch(token, "bike", "keyword=bike&categoryId=18561")
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, SavedSearchesModule.module, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                single { CoroutineDispatchers() }; single { PreferenceStore() }
            })
        }.koin
        val repository = koin.get<SavedSearchesRepository>()
        val userId = koin.get<UserPrefs>().userId

        // This asks for page 0. runBlocking waits for the suspend call, so the result can be cast
        // and checked at once.
        val listed = runBlocking { repository.fetchSavedSearchesList(userId, 0) }
        // The cast throws ClassCastException, failing the test, if the repository returned
        // anything other than Success.
        val data = (listed as SearchResult.Success<SavedSearchesListData>).data
        assertEquals(1, data.totalCount)
        assertEquals("bike", data.items.single().title)
        assertTrue(data.items.single().searchUrl.contains("keyword=bike"))

        // The item is deleted by the id the listing returned, and then the list is fetched again.
        // totalCount was 1 before, and the second fetch must hold no items.
        val deleted = runBlocking { repository.deleteSavedSearch(userId, data.items.single().id) }
        assertTrue(deleted is SearchResult.Success)
        val after = runBlocking { repository.fetchSavedSearchesList(userId, 0) }
        assertEquals(0, (after as SearchResult.Success<SavedSearchesListData>).data.items.size)
    }
}
