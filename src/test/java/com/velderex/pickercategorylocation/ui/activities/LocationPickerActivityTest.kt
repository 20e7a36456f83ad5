/*
 * Drives LocationPickerActivity from typed text to its result intent under Robolectric. Koin is
 * started with the network, category-location, location picker and prefs bindings and an
 * Unconfined main dispatcher. The location repository is loaded from the StubServer before the
 * activity is built. The test then works through the activity's LocationPickerViewModel: it types
 * text, waits for suggestions, clicks the one match, applies it and waits for the activity to
 * finish. Both waits share one ten-second deadline.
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
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.pickercategorylocation.ui.viewmodels.LocationPickerViewModel
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import locationpicker.di.LocationPickerModule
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

/** The second location picker: a suggestion for typed text is chosen and applied, and goes back to the caller with the radius. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationPickerActivityTest {
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    @Test
    fun anAppliedSuggestionIsReturnedToTheCaller() {
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        val koin = startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, LocationPickerModule.locationPickerModule, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                // An Unconfined main dispatcher runs main-dispatcher coroutine work at once in the
                // caller instead of queueing it.
                single { CoroutineDispatchers(main = Dispatchers.Unconfined) }
                single { PreferenceStore() }
            })
        }.koin
        // The location data is loaded before the activity exists, so it is present when the picker
        // first runs.
        runBlocking { koin.get<LocationRepository>().refreshAndLoadRepository(app) }

        val intent = Intent(app, LocationPickerActivity::class.java).putExtra("id", "-1")
        // setup() runs create, start, postCreate, resume and visible; the idle that follows
        // flushes work posted to the main looper.
        val activity = Robolectric.buildActivity(LocationPickerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = activity.getViewModel<LocationPickerViewModel>()

        viewModel.onSearchInputChanged("Gee")
        // This one deadline covers both waits below, so together they get ten seconds, not ten
        // each.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.state.value.suggestions.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single() throws unless exactly one suggestion matches the typed text.
        val geelong = viewModel.state.value.suggestions.single()
        assertEquals("Geelong, VIC", geelong.name)
        // The selection is a click followed by an apply; the looper idle between them lets the
        // click's main-thread work finish first.
        viewModel.onSuggestionClicked(geelong)
        shadowOf(Looper.getMainLooper()).idle()
        viewModel.applySelection()
        // The test polls until isFinishing turns true instead of checking it right after
        // applySelection.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // The Robolectric shadow exposes the result code and intent that the activity set before
        // finishing.
        val result = shadowOf(activity)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // All three values come back as String extras, the radius included.
        assertEquals("3001318", result.resultIntent.getStringExtra("selectedId"))
        assertEquals("10", result.resultIntent.getStringExtra("radiusValue"))
        assertEquals("location", result.resultIntent.getStringExtra("listType"))
    }
}
