package app.categorylocation.di

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.cars.CarsLandingViewModel
import app.checkout.CheckoutCartRepository
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.prefs2.PreferenceStore
import app.remoteconfig.RemoteConfigOverrides
import com.velderex.analytics.AnalyticsBuilder
import category.repository.CategoryRepository
import com.velderex.categorylocation.repositories.location.LocationRepository
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import stubserver.StubServer

/**
 * App start: the category and location repositories that the application's Koin modules provide are refreshed
 * (as AppInstance.onPostCreate does, category first, in a GlobalScope coroutine) from the selected environment.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CategoryLocationModuleTest {
    private val server = StubServer.start(0)

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun categoryAndLocationTreesLoadAtStart() {
        val koin = start()
        val categories = koin.get<CategoryRepository>()
        val locations = koin.get<LocationRepository>()

        assertNotNull(categories.findItem("18400"))
        assertTrue(categories.getItemMap().size > 1)
        assertEquals(5, locations.getRootItem().children.size)
    }

    /** The next start asks with the tree's stored ETag, and the server's 304 keeps the tree the last start saved. */
    @Test
    fun theNextStartKeepsTheCachedTreeTheServerSaysIsUnchanged() {
        start()
        stopKoin()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val cache = File(app.filesDir, "category_modular.json")
        cache.writeText(cache.readText().replace("\"Phones\"", "\"Phones (kept)\""))
        assertEquals("Phones (kept)", start().get<CategoryRepository>().findItem("18552")?.name)
    }

    /** The cars landing screen's remove takes the saved search location off the saved list. */
    @Test
    fun removedSearchLocationIsNoLongerSaved() {
        val locations = start().get<LocationRepository>()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val cars = CarsLandingViewModel(locations, AnalyticsBuilder(), CheckoutCartRepository(app, RemoteConfigOverrides()))
        locations.saveSearchLocationId("3008839")
        cars.removeLocation("3008839")
        assertEquals(emptyList<String>(), locations.getSavedSearchLocationIds())
    }

    /** Starts Koin with the app's modules and refreshes both trees as AppInstance.onPostCreate does. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun start(): Koin {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, module {
                // provided by the app's KoinModules, which is not started here
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                single { CoroutineDispatchers() }; single { PreferenceStore() }
            })
        }.koin
        val categories = koin.get<CategoryRepository>()
        val locations = koin.get<LocationRepository>()

        val start = GlobalScope.launch {
            categories.refreshAndLoadRepository(app)
            locations.refreshAndLoadRepository(app)
        }
        val deadline = System.currentTimeMillis() + 20_000
        while (!start.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("start-up refresh did not finish", start.isCompleted)
        return koin
    }
}
