package com.ebay.app

import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.io.File
import org.junit.After
import org.junit.BeforeClass
import org.koin.core.context.stopKoin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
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

/**
 * The home page's ad slot, in a JVM of its own: a background task left by an earlier test could build the ad loader
 * from the global Koin context before this test stores its ads configuration.
 */
class HomeAdSlotScreenTest : ScreenTests() {
    @Test
    fun homeTopSlotOfTheStoredAdsConfigurationIsPlacedAndTakesNoSpaceWithoutAnAd() {
        // The ads configuration as a download stores it: one display slot at the home page's top position.
        File(RuntimeEnvironment.getApplication().filesDir, "ads_cached_configuration.json").writeText(
            """{"pageSettings":[{"pageType":"home","categories":["0"],"uuid":"p1","slots":[{"position":0,"positionName":"hptop",
            "settingsId":"s1","backfill":"","trackingCode":""}]}],"sponsoredAdSettings":[{"settingsId":"s1","type":"display",
            "settings":{"size":["300x250"],"pos":"top"}}]}"""
        )
        val app = AppDriver().launch()
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        fun slots() = app.top().window.decorView.all().filterIsInstance<AdManagerAdView>()
        repeat(5) { if (slots().isEmpty()) app.settle() }
        val slots = slots()
        assertEquals(app.screen(), listOf("/00000000/marketplace.app.android/home"), slots.map { it.adUnitId })
        assertEquals(0, slots[0].height)
        assertTrue(app.screen().contains("2015 Toyota Corolla Ascent"))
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
