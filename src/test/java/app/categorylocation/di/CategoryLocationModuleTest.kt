package app.categorylocation.di

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.prefs2.PreferenceStore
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
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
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

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun categoryAndLocationTreesLoadAtStart() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, module {
                // provided by the app's KoinModules, which is not in the build yet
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

        assertNotNull(categories.findItem("18400"))
        assertTrue(categories.getItemMap().size > 1)
        assertEquals(5, locations.getRootItem().children.size)
    }
}
