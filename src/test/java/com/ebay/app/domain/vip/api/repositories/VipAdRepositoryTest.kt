/*
 * Builds VipAdRepository by hand from the three services that ApiServiceFactory creates. Koin is
 * started only to supply the network module and the prefs bindings. setUp points EnvironmentPrefs
 * at this instance's StubServer before startKoin, and stop() undoes both, so each test gets a
 * fresh Koin context and server. The tests cover a found ad and a missing one, an enquiry with and
 * without a message, a listing search with no result, and how a 400 error body is mapped.
 */
package com.ebay.app.domain.vip.api.repositories

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.ad.details.AdDetails2
import app.ad.details.ListingSearchResult
import app.ad.details.NoAdError
import app.ad.details.Response2
import app.api.result.ApiServiceFactory
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import com.ebay.app.domain.vip.api.services.VipCapiService
import com.ebay.app.domain.vip.api.services.VipPapiService
import com.ebay.app.domain.vip.api.services.VipPapiV2Service
import com.ebay.app.domain.vip.ui.viewmodels.EnquiryFormData
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

/** The ad page's repository, built as the VIP module builds it, loads an ad and sends a reply to its poster. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VipAdRepositoryTest {
    private val server = StubServer.start(0)
    private lateinit var repository: VipAdRepository

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
            })
        }.koin
        // The factory creates one service per API, and the constructor takes them in PAPI v2,
        // PAPI, CAPI order.
        val factory = koin.get<ApiServiceFactory>()
        repository = VipAdRepository(
            factory.createPapiV2Service(VipPapiV2Service::class.java),
            factory.createPapiService(VipPapiService::class.java),
            factory.createCapiService(VipCapiService::class.java),
        )
    }

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun adDetailsComeFromTheServer() {
        // The result is cast to AdDetails2, so a failed load ends in a ClassCastException instead
        // of a field mismatch.
        val ad = runBlocking { repository.fetchAdDetails("1300000001") } as AdDetails2
        assertEquals("2015 Toyota Corolla Ascent", ad.title)
        assertEquals("2015 Toyota Corolla Ascent", ad.adHeadingData.title)
        // amount is nullable, so !! turns a missing price into a failure; 0.001 is the tolerance
        // for comparing the Double.
        assertEquals(13990.0, ad.adPriceData.amount!!, 0.001)
        assertEquals("Automatic hatch, 98,000 km, full service history, rego till March.", ad.description)
        assertTrue(ad.media!!.images!!.isNotEmpty())
        assertEquals(18320L, ad.similarListings!!.first().categoryId)

        // An unknown id does not throw; the repository returns NoAdError for it.
        assertTrue(runBlocking { repository.fetchAdDetails("999") } is NoAdError)
    }

    @Test
    fun replyToTheSellerIsSent() {
        val form = EnquiryFormData(1300000001, "Sam", "sam@example.com", "0400000000", "Is it still available?",
            isAutoRecord = false, shouldSendEmailCopy = true, haveVehicleToTrade = false)
        assertEquals(Response2.Success, runBlocking { repository.submitEnquiryFormCapi(form) })

        // The copy changes only message, to a single space, and that is enough for the submission
        // to come back as an ErrorResponse.
        val noMessage = runBlocking { repository.submitEnquiryFormCapi(form.copy(message = " ")) }
        assertTrue(noMessage is Response2.ErrorResponse)
    }

    @Test
    fun anAdWithNoListingIsNotFound() {
        // A search that finds nothing returns an Error with the text No listings found, compared
        // by data equality.
        assertEquals(ListingSearchResult.Error("No listings found"), runBlocking { repository.searchForListings("999") })
    }

    @Test
    fun aBadRequestWithAPlainBodyKeepsTheGenericMessage() {
        // This is called directly, with no server involved. A 400 status whose body is the plain
        // text Bad Request maps to the generic message.
        val result = repository.mapEnquirySubmitError(400, "Bad Request".toResponseBody())
        assertEquals(Response2.ErrorResponse("Something went wrong"), result)
    }
}
