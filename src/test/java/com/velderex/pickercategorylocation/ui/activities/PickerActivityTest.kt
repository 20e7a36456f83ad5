/*
 * Drives PickerActivity under Robolectric for both list types, category and location. startApp
 * points the environment at the StubServer and starts Koin with the same bindings and an
 * Unconfined main dispatcher. Each test loads the matching repository and builds the activity from
 * an intent. It then selects two items in order through PickerViewModel and calls
 * finishWithResult. The test waits until AddressDataStore holds the selected id before it reads
 * the activity's result, which must carry the last selected id and the list type.
 */
package com.velderex.pickercategorylocation.ui.activities

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.categorylocation.di.CategoryLocationModule
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.prefs2.PreferenceStore
import category.repository.CategoryRepository
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.pickercategorylocation.ListType
import com.velderex.pickercategorylocation.ui.viewmodels.PickerViewModel
import com.velderex.pickercategorylocation.ui.views.finishWithResult
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import locationpicker.di.LocationPickerModule
import com.velderex.storage.sharedprefs.datastore.AddressDataStore
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

/** The category picker as the home screen opens it: the screen shows the tree and hands the chosen category back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerActivityTest {
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    /**
     * Returns the Koin instance so each test can load its own repository before the activity is
     * built.
     */
    private fun startApp(): org.koin.core.Koin {
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        return startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, LocationPickerModule.locationPickerModule, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                single { CoroutineDispatchers(main = Dispatchers.Unconfined) }
                single { PreferenceStore() }
            })
        }.koin
    }

    /** The picker stores the picked id as the address in the background; the test ends only after it is written. */
    private fun waitForStoredAddress(id: String) {
        // Reads the stored address with runBlocking on Dispatchers.IO and idles the main looper
        // between reads. A null address or null addressId counts as not yet written. After ten
        // seconds it gives up without failing, and the assertions decide.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline &&
            runBlocking(Dispatchers.IO) { AddressDataStore.readAddress(app).first()?.addressId } != id) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theChosenCategoryIsReturnedToTheCaller() {
        val koin = startApp()
        // The category tree is loaded before the activity is created, so the view model's items
        // can include it.
        runBlocking { koin.get<CategoryRepository>().refreshAndLoadRepository(app) }

        val intent = Intent(app, PickerActivity::class.java)
            .putExtra("listType", ListType.CATEGORY.getString())
            .putExtra("id", "0")
            .putExtra("selectLeafOnly", false)
            .putExtra("showItemsCount", true)
        val activity = Robolectric.buildActivity(PickerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val viewModel = activity.getViewModel<PickerViewModel>()
        assertEquals(ListType.CATEGORY, viewModel.listType)
        // The loaded tree must contain item 9302 before the test selects it.
        assertTrue(viewModel.items.any { it.id == "9302" })

        // Two selections in order; the result must carry only the last one, 18601.
        viewModel.selectItem("9302")
        viewModel.selectItem("18601")
        shadowOf(Looper.getMainLooper()).idle()
        // finishWithResult is called directly with the view model and activity instead of through
        // a click on the screen.
        finishWithResult(viewModel, activity)
        // Waits on the id held in selectedIdState, which the assertions below expect to be 18601.
        waitForStoredAddress(viewModel.selectedIdState.value)

        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals("18601", result.resultIntent.getStringExtra("selectedId"))
        assertEquals("category", result.resultIntent.getStringExtra("listType"))
    }

    @Test
    fun theChosenLocationIsReturnedToTheCaller() {
        val koin = startApp()
        // This test loads location data instead of the category tree.
        runBlocking { koin.get<LocationRepository>().refreshAndLoadRepository(app) }

        // As the home screen opens it.
        val intent = Intent(app, PickerActivity::class.java)
            .putExtra("listType", ListType.LOCATION.getString())
            .putExtra("id", "0")
            .putExtra("selectLeafOnly", false)
            .putExtra("hideGpsButton", false)
            .putExtra("hideRecentLocations", false)
        val activity = Robolectric.buildActivity(PickerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val viewModel = activity.getViewModel<PickerViewModel>()
        assertEquals(ListType.LOCATION, viewModel.listType)
        // The same two-step selection with location ids; the result must carry the last one,
        // 3005722.
        viewModel.selectItem("3008841")
        viewModel.selectItem("3005722")
        shadowOf(Looper.getMainLooper()).idle()
        finishWithResult(viewModel, activity)
        waitForStoredAddress(viewModel.selectedIdState.value)

        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        // Only the selected id and list type are checked here, not the result code.
        assertEquals("3005722", result.resultIntent.getStringExtra("selectedId"))
        assertEquals("location", result.resultIntent.getStringExtra("listType"))
    }
}
