/*
 * Runs the category picker against a local stub server through the app's Koin modules. startApp
 * writes the mock environment and the server's URL into the environment preferences, then starts
 * Koin, so the network clients built from the graph call this test's server. Each test refreshes
 * the category repository before using it: the first resolves the view model, walks the tree and
 * waits for the histogram counts; the second stops the server and builds a second repository,
 * which must still produce the tree. @After stops Koin and the server, so the next test can start
 * both again.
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
import category.repository.CategoryRepository
import com.velderex.pickercategorylocation.ListType
import dispatch.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import locationpicker.di.LocationPickerModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import stubserver.StubServer

/** Picking a category: the tree comes from the server through the app's modules, the picker opens branches and selects a leaf. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PickerViewModelCategoryTest {
    /**
     * Each test instance starts its own server with port 0, and startApp reads the address in use
     * from baseUrl().
     */
    private val server = StubServer.start(0)
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @After
    fun stop() {
        stopKoin()
        server.stop()
    }

    private fun startApp(): Koin {
        // The server key and mock URL are written before startKoin, so the clients the graph
        // builds point at this test's server.
        EnvironmentPrefs(app).setServerKey("Mock_Server")
        EnvironmentPrefs(app).mockServerUrl = server.baseUrl()
        return startKoin {
            androidContext(app)
            modules(NetworkModule.getModule(), CategoryLocationModule.module, LocationPickerModule.locationPickerModule, module {
                single(named("is_debug")) { false }
                includes(RemoteConfigModule.module) // the app's prefs bindings
                // An unconfined main dispatcher runs work launched on main in the calling thread
                // until it first suspends, so the list changes made by loadItems and selectItem
                // are visible to the asserts that follow.
                single { CoroutineDispatchers(main = Dispatchers.Unconfined) }
                single { PreferenceStore() }
            })
        }.koin
    }

    @Test
    fun aBranchOpensAndALeafIsSelectedWithCountsFromTheServer() {
        val koin = startApp()
        // The tree is fetched before the view model is resolved, so loadItems finds it already
        // loaded.
        runBlocking { koin.get<CategoryRepository>().refreshAndLoadRepository(app) }
        val viewModel = koin.get<PickerViewModel>()

        viewModel.loadItems(ListType.CATEGORY, "0", hideGpsButton = true, hideRecentLocations = true, selectLeafOnly = true)
        val topLevel = viewModel.items.map { it.id }
        assertEquals("0", topLevel.first())
        assertTrue(topLevel.containsAll(listOf("18400", "9302", "20045", "55555")))

        viewModel.selectItem("18400")
        // With selectLeafOnly set, selecting a branch only expands it and leaves the selection at
        // -1; the branch's children are listed right after it.
        assertEquals("-1", viewModel.selectedIdState.value)
        assertEquals(listOf("0", "18400", "18320", "18626", "18630", "18420"), viewModel.items.map { it.id })
        assertEquals(PickerViewModel.Icon.Collapse, viewModel.items[1].icon)
        assertEquals(PickerViewModel.Icon.Unselect, viewModel.items[2].icon)

        viewModel.selectItem("18320")
        assertEquals("18320", viewModel.selectedIdState.value)
        assertEquals(PickerViewModel.Icon.Select, viewModel.items.first { it.id == "18320" }.icon)

        // The counts of the search histogram arrive from the server after the load.
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 seconds: each round runs what is queued on Robolectric's main looper,
        // then sleeps 20 ms to let the background request finish.
        while (viewModel.searchHistogram.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(viewModel.searchHistogram.isNotEmpty())
        assertTrue(viewModel.items.first { it.id == "18400" }.itemsCount.toInt() > 0)
    }

    @Test
    fun theTreeSavedAtTheLastStartIsUsedWhenTheServerCannotBeReached() {
        val koin = startApp()
        runBlocking { koin.get<CategoryRepository>().refreshAndLoadRepository(app) }
        server.stop()

        // This repository gets the same bindings but starts with the server down, so the tree it
        // loads can only come from the first refresh.
        val nextStart = CategoryRepository(koin.get(), koin.get(), koin.get(), koin.get(), app, koin.get())
        runBlocking { nextStart.refreshAndLoadRepository(app) }
        assertFalse(nextStart.isUnloaded)
        assertEquals("Cars & Vehicles", nextStart.getItemById("18400").name)
        assertEquals("Cars & Vehicles > Cars, Vans & Utes", nextStart.getCategoryPathName("18320"))
    }
}
