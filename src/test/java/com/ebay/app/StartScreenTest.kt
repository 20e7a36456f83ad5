package com.ebay.app

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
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
 * The ad slots of home, results and the ad page, in a JVM of its own: a background task left by an earlier test could
 * build the ad loader from the global Koin context before this test stores its ads configuration.
 */
class HomeAdSlotScreenTest : ScreenTests() {
    @Test
    fun slotsOfTheStoredAdsConfigurationArePlacedOnHomeResultsAndTheAdPageAndTakeNoSpaceWithoutAnAd() {
        // The ads configuration as a download stores it: display slots at home's top, the results' top, the ad page's
        // top and bottom positions.
        File(RuntimeEnvironment.getApplication().filesDir, "ads_cached_configuration.json").writeText(
            """{"pageSettings":[{"pageType":"home","categories":["0"],"uuid":"p1","slots":[{"position":0,"positionName":"hptop",
            "settingsId":"s1","backfill":"","trackingCode":""}]},{"pageType":"srps","categories":["0"],"uuid":"p2","slots":[
            {"position":6,"positionName":"srptop","settingsId":"s1","backfill":"","trackingCode":""}]},{"pageType":"vip",
            "categories":["18320"],"uuid":"p3","slots":[{"position":3,"positionName":"top","settingsId":"s1","backfill":"",
            "trackingCode":""},{"position":6,"positionName":"bottom","settingsId":"s1","backfill":"","trackingCode":""},
            {"position":1,"positionName":"gallery","settingsId":"s1","backfill":"","trackingCode":""}]}],
            "sponsoredAdSettings":[{"settingsId":"s1","type":"display","settings":{"size":["300x250"],"pos":"top"}}]}"""
        )
        val app = AppDriver().launch()
        fun slots() = app.top().window.decorView.all().filterIsInstance<AdManagerAdView>().map { it.adUnitId }
        repeat(5) { if (slots().isEmpty()) app.settle() }
        assertEquals(app.screen(), listOf("/00000000/marketplace.app.android/home"), slots())
        assertEquals(0, app.top().window.decorView.all().filterIsInstance<AdManagerAdView>()[0].height)
        assertTrue(app.screen().contains("2015 Toyota Corolla Ascent"))

        assertTrue(app.type("", "corolla"))
        app.submit()
        repeat(5) { if (slots().isEmpty()) app.settle() }
        assertEquals(app.screen(), listOf("/00000000/marketplace.app.android/srp"), slots())

        assertTrue(app.tap("2015 Toyota Corolla Ascent"))
        repeat(5) { if (slots().size < 2) app.settle() }
        val vip = slots()
        assertTrue("$vip\n${app.screen()}", vip.size == 2 && vip.all { it.startsWith("/00000000/marketplace.app.android/vip") })
        // the gallery's slot after the car's one picture, placed as the carousel turns to it
        app.top().window.decorView.all().filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
            .first { it.config.contains(SemanticsProperties.HorizontalScrollAxisRange) && it.config.contains(SemanticsActions.ScrollToIndex) }
            .config[SemanticsActions.ScrollToIndex].action?.invoke(1)
        app.settle()
        assertEquals(app.screen(), 3, slots().count { it.startsWith("/00000000/marketplace.app.android/vip") })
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
