package com.ebay.app

import org.junit.After
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/** The start: launcher -> splash -> home with its drawer, as the manifest joins them, against the stand-in server. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class StartScreenTest : ScreenTests() {
    @Test
    fun launcherShowsHomeWithCategoriesAndAdsFromTheServer() {
        val screen = AppDriver().launch().screen()
        assertTrue(screen, screen.startsWith("== HomePageActivity"))
        assertTrue(screen, screen.contains("Cars") && screen.contains("Pets"))
        assertTrue(screen, screen.contains("2015 Toyota Corolla Ascent"))
    }

    @Test
    fun drawerOpensFromHomeAndListsItsItems() {
        val app = AppDriver().launch()
        assertTrue(app.tap("menu icon"))
        val screen = app.screen()
        listOf("Close navigation menu", "Sign in with email", "Post", "My Messages", "Watchlist", "Saved Searches")
            .forEach { assertTrue("$it\n$screen", screen.contains(it)) }
    }
}

/** A failed config load at the start: the splash shows its error dialog with Retry. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class])
class SplashErrorScreenTest {
    companion object {
        @JvmStatic @BeforeClass
        fun pointAtNoServer() {
            val closed = StubServer.start(0).also { it.stop() }
            pointAppAt(closed.baseUrl())
        }
    }

    @After
    fun stopApp() = stopKoin()

    @Test
    fun unreachableServerShowsTheSplashErrorWithRetry() {
        val screen = AppDriver().launch().screen()
        assertTrue(screen, screen.startsWith("== SplashScreenActivity"))
        assertTrue(screen, screen.contains("Retry"))
    }
}
