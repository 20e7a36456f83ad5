/*
 * Starts Koin with the network module and the remote-config bindings, and points the environment
 * at a StubServer through the Mock_Server key. It then checks that the category and location
 * services built by ApiServiceFactory load their trees from that server. The environment prefs are
 * written before startKoin, ahead of any client being built. Last, it checks that the
 * DebugSslConfigurator from the same graph leaves OkHttp's default hostname verifier in place.
 */
package app.di2

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.result.ApiOutcome
import app.api.result.ApiServiceFactory
import app.prefs.EnvironmentPrefs
import app.ssl.DebugSslConfigurator
import category2.PapiCategoryModelMapper
import com.velderex.categorylocation.api.service.category.CategoryService
import com.velderex.categorylocation.api.service.location.LocationService
import kotlinx.coroutines.runBlocking
import location.PapiLocationModelMapper
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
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

/** The API clients of the network module, pointed at this machine by the environment setting, load the category and location trees. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkModuleTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        // Koin is global, so it is stopped after each test, or the next startKoin would fail
        // because Koin is already started.
        stopKoin()
        server.stop()
    }

    @Test
    fun categoriesAndLocationsLoadFromTheSelectedEnvironment() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), module {
                // Supplies the is_debug flag that the app binds elsewhere. False makes this run
                // like a release build.
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
            })
        }.koin
        val factory = koin.get<ApiServiceFactory>()

        val categories = runBlocking { factory.createPapiService(CategoryService::class.java).getCategories(null) }
        // The request URL is the server's PAPI base plus categories, which shows the service was
        // built against the selected environment and not a fixed host.
        assertEquals(server.papiUrl() + "categories", categories.raw().request.url.toString())
        assertTrue(factory.toResult(categories, PapiCategoryModelMapper()) is ApiOutcome.Success<*, *>)
        assertTrue(categories.body()!!.children!!.any { it.id == "18400" })

        val locations = runBlocking { factory.createPapiService(LocationService::class.java).getLocations("") }
        assertTrue(factory.toResult(locations, PapiLocationModelMapper()) is ApiOutcome.Success<*, *>)
        assertEquals(5, locations.body()!!.children!!.size)

        // a release build keeps certificate and host checks against a server that is not production
        val builder = OkHttpClient.Builder().also { koin.get<DebugSslConfigurator>().configure(it) }
        // The verifier is the same instance a fresh client gets by default, which shows that
        // configure did not replace host checking.
        assertSame(OkHttpClient().hostnameVerifier, builder.build().hostnameVerifier)
    }
}
