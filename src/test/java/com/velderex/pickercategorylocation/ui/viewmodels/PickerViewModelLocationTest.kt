/*
 * Drives the location picker's two view models against a local stub server through the app's Koin
 * modules. startApp points the environment preferences at the server before Koin starts. Each test
 * refreshes the location repository before it resolves a view model. waitFor lets asynchronous
 * results arrive by idling the main looper. The first test moves through the tree with selectItem,
 * searches it with filterLocations and resolves coordinates with getNearestLocation. The second
 * types text, picks a suggestion from the server and collects the event that applies it. @After
 * stops Koin and the server for the next test.
 */
package com.velderex.pickercategorylocation.ui.viewmodels

import com.velderex.remoteconfig.di.RemoteConfigModule
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.categorylocation.di.CategoryLocationModule
import app.di2.NetworkModule
import app.prefs.EnvironmentPrefs
import app.prefs2.PreferenceStore
import com.velderex.categorylocation.repositories.location.LocationRepository
import com.velderex.pickercategorylocation.ListType
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import locationpicker.di.LocationPickerModule
import org.junit.After
import app.picker.LocationItemStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import locationevents.LocationEvent
import org.junit.Assert.assertEquals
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
import state.ExpandState
import stubserver.StubServer

/** Picking a location: the tree comes from the JSON API, the filter searches it, GPS coordinates resolve through the XML API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerViewModelLocationTest {
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    private fun startApp(): Koin {
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        return startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, LocationPickerModule.locationPickerModule, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                // An unconfined main dispatcher runs work launched on main in the caller until it
                // suspends, so each call's list changes can be asserted at once.
                single { CoroutineDispatchers(main = Dispatchers.Unconfined) }
                single { PreferenceStore() }
            })
        }.koin
    }

    /**
     * Calls check for up to 10 seconds. Each round runs what is queued on Robolectric's main
     * looper, then sleeps 20 ms for background threads. On timeout it returns silently, so the
     * assert after it is what fails.
     */
    private fun waitFor(check: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!check() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun aCityIsPickedFromTheTreeByFilterAndByGps() {
        val koin = startApp()
        runBlocking { koin.get<LocationRepository>().refreshAndLoadRepository(app) }
        val viewModel = koin.get<PickerViewModel>()

        // As the home screen opens it: any level may be chosen.
        viewModel.loadItems(ListType.LOCATION, "0", hideGpsButton = false, hideRecentLocations = true, selectLeafOnly = false)
        // With selectLeafOnly false the list opens expanded, with the root id 0 first and the
        // top-level entries after it.
        assertEquals(ExpandState.Expanded, viewModel.expandState.value)
        assertEquals(listOf("0", "3008839", "3008844", "3008841", "3008845", "3008842"), viewModel.items.map { it.id })

        // Here a branch is both expanded to its children and made the selection, because
        // selectLeafOnly is false.
        viewModel.selectItem("3008839")
        assertEquals(listOf("0", "3008839", "3003435", "3003436"), viewModel.items.map { it.id })
        assertEquals("3008839", viewModel.selectedIdState.value)
        viewModel.selectItem("3003435")
        assertEquals("3003435", viewModel.selectedIdState.value)

        // The filter ignores case: "newc" finds only Newcastle, and the result names its parent
        // state.
        viewModel.filterLocations("newc")
        assertEquals(listOf("Newcastle"), viewModel.mutableLocations.value.map { it.name })
        assertEquals("New South Wales", viewModel.mutableLocations.value.single().parent)

        // Coordinates in Melbourne resolve to the state they lie in, which becomes the selection.
        viewModel.getNearestLocation(-37.81, 144.96)
        // getNearestLocation answers asynchronously, so the test waits until addressLiveData is
        // set.
        waitFor { viewModel.addressLiveData.value != null }
        assertEquals("3008844", viewModel.addressLiveData.value?.id)
        assertEquals("3008844", viewModel.selectedIdState.value)
        assertEquals(ExpandState.Selected, viewModel.expandState.value)
    }

    @Test
    fun typedTextBringsSuggestionsFromTheServerAndTheChosenOneIsApplied() {
        val koin = startApp()
        runBlocking { koin.get<LocationRepository>().refreshAndLoadRepository(app) }
        val viewModel = koin.get<LocationPickerViewModel>()
        val events = mutableListOf<LocationEvent>()
        // The collector starts on an unconfined scope before any input, so it is already
        // collecting when applySelection emits; it is cancelled at the end.
        val collector = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { events.add(it) } }

        viewModel.onSearchInputChanged("Mel")
        // Suggestions come from a request to the server, so the state is polled until the list is
        // filled.
        waitFor { viewModel.state.value.suggestions.isNotEmpty() }
        val melbourne = viewModel.state.value.suggestions.single()
        assertEquals("3001317", melbourne.id)
        assertEquals("Melbourne, VIC", melbourne.name)
        assertEquals(LocationItemStyle.Suggestion, melbourne.cellType)

        // The click only sets the selected location. The event comes from applySelection and
        // carries the id with a radius of 10.
        viewModel.onSuggestionClicked(melbourne)
        assertEquals("3001317", viewModel.state.value.selectedLocation.id)
        viewModel.applySelection()
        waitFor { events.isNotEmpty() }
        assertEquals(LocationEvent.ApplySelection(locationId = "3001317", radius = "10"), events.single())
        collector.cancel()
    }
}
