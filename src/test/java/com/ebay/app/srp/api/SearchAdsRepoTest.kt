/*
 * Runs SearchAdsRepo.fetchSearches against a StubServer, using query maps built by
 * SearchParametersFactory2's builder. start() points the environment at the server and starts Koin
 * with the network, category-location and prefs bindings plus the SEARCH module; stop() tears both
 * down after each test. titles() unwraps each result from SearchResult.Success, through the
 * Retrofit Response, to a SearchAdList, so each query is judged by the set of titles the server
 * returns.
 */
package com.ebay.app.srp.api

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.categorylocation.di.CategoryLocationModule
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.prefs2.PreferenceStore
import app.search.models.SearchAdList
import app.search.models.SearchResult
import com.drarotor.au.app.refinesearches.models.SearchParameters
import com.drarotor.au.app.refinesearches.models.SearchParametersFactory2
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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
import retrofit2.Response
import stubserver.StubServer

/** A keyword search, and the same search narrowed by a price filter, run against the stand-in server. */
// The search definitions of app.srp.di.SearchModule that the search data path uses.
private val SEARCH = module {
    // Bound as a factory, so every koin.get gives a new SearchAdsRepo and titles() never reuses
    // one between queries.
    factory { SearchAdsRepo(get()) }
    // The builder factory takes the Android context plus two dependencies resolved from the other
    // loaded modules.
    factory { SearchParametersFactory2(androidContext(), get(), get()) }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchAdsRepoTest {
    private val server = StubServer.start(0)
    private lateinit var koin: Koin

    @Before
    fun start() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, SEARCH, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                single { CoroutineDispatchers() }; single { PreferenceStore() }
            })
        }.koin
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    private fun titles(params: SearchParameters): List<String?> {
        // Always fetches page 0 with the map that buildQueryMap makes from the given params.
        val result = runBlocking { koin.get<SearchAdsRepo>().fetchSearches(params.buildQueryMap(), 0) }
        assertTrue(result is SearchResult.Success<*>)
        // The Success payload is the raw Retrofit Response, so its body must be cast again to
        // SearchAdList; a wrong type fails the test with a cast error.
        val list = ((result as SearchResult.Success<*>).data as Response<*>).body() as SearchAdList
        // The number of ads equals numFound only when every match fits on the first page, so this
        // also checks that the full result set came back.
        assertEquals(list.ads!!.size, list.paging!!.numFound)
        return list.ads!!.map { it.title }
    }

    @Test
    fun keywordSearchShowsMatchingAdsAndPriceFilterNarrowsThem() {
        val keyword = SearchParametersFactory2.SearchParametersBuilder(SearchParameters())
            .setKeyword("bike")
            .build()
        // Checking the query map first means a failed title match below points at the search
        // rather than the builder.
        assertEquals("bike", keyword.buildQueryMap()["keyword"])
        assertEquals(
            setOf("Road bike 56cm carbon", "Kids bike 20 inch", "Mountain bike dual suspension"),
            titles(keyword).toSet()
        )

        // Built on top of the keyword params, so the query keeps "bike" and adds a max price of
        // 1000; one of the three earlier titles must drop out.
        val refined = SearchParametersFactory2.SearchParametersBuilder(keyword).setMaxPrice(1000).build()
        assertEquals(setOf("Kids bike 20 inch", "Mountain bike dual suspension"), titles(refined).toSet())
    }
}
