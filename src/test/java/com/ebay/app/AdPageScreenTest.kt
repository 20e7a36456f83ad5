package com.ebay.app

import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer
import vip.navigation.VipPageNavigator

/**
 * The ad page against the stand-in server. The app's singletons live as long as the JVM, so the enquiry and the
 * watchlist run in classes (JVMs) of their own.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
abstract class AdPageScreens {
    companion object {
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass
        fun startServer() {
            server = StubServer.start(0)
            pointAppAt(server.baseUrl())
        }

        @JvmStatic @AfterClass
        fun stopServer() = server.stop()
    }

    @After
    fun stopApp() = stopKoin()

    /** From the launcher to the ad page of the first home card (a dealer's car). */
    protected fun openCorolla(): AppDriver {
        val app = AppDriver().launch()
        assertTrue(app.tap("2015 Toyota Corolla Ascent"))
        return app
    }
}

/** The ad page from a home card, its seller card, and an ad the server no longer has. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdPageScreenTest : AdPageScreens() {
    @Test
    fun tappingAHomeCardOpensTheAdPageWithTheServersAd() {
        val screen = openCorolla().screen()
        assertTrue(screen, screen.startsWith("== NewVipActivity"))
        listOf("2015 Toyota Corolla Ascent", "$13,990.00", "Automatic hatch, 98,000 km", "Make", "toyota",
            "Year", "2015", "Listed by", "Jo's Motors", "Joined")
            .forEach { assertTrue("$it\n$screen", screen.contains(it)) }
    }

    @Test
    fun sellerCardOpensTheSellersProfile() {
        val app = openCorolla()
        assertTrue(app.tap("Dealer info"))
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== ProSellerProfileActivity"))
        assertTrue(screen, screen.contains("Jo's Motors"))
    }

    @Test
    fun anAdTheServerNoLongerHasShowsTheNotFoundPage() {
        val app = AppDriver().launch()
        GlobalContext.get().get<VipPageNavigator>().openVipPage(app.top(), "1299999999", false)
        app.settle()
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== NewVipActivity"))
        assertTrue(screen, screen.contains("This ad doesn\u2019t exist") && screen.contains("Go to home"))
    }
}

/** The ad page's enquiry form to the seller. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdEnquiryScreenTest : AdPageScreens() {
    @Test
    fun enquiryFormSendsTheMessageToTheSeller() {
        val app = openCorolla()
        assertTrue(app.tap("Enquire now"))
        app.settle()
        var screen = app.screen()
        assertTrue(screen, screen.contains("Email enquiry") && screen.contains("Send enquiry"))
        assertTrue(app.type("Name", "Sam"))
        assertTrue(app.type("Email", "sam@example.com"))
        assertTrue(app.type("Phone", "0400000002"))
        assertTrue(app.tap("Send enquiry"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Enquiry sent!") && screen.contains("Jo's Motors"))
    }
}

/** The ad page's heart and the drawer's watchlist. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdWatchlistScreenTest : AdPageScreens() {
    /**
     * The heart asks the watchlist service to keep the ad; a signed-out watchlist keeps nothing (the code's), so the
     * seeded user signs in first through the app's own sign-in call (the sign-in screens are another part's job).
     */
    @Test
    fun heartOnTheAdPageAddsTheAdToTheWatchlistAndTakesItOff() {
        val app = AppDriver().launch().signIn("sam@example.com", "password2")

        assertTrue(app.tap("2015 Toyota Corolla Ascent"))
        assertTrue(app.tap("love it"))
        app.back()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Watchlist"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== WatchlistActivity") && screen.contains("2015 Toyota Corolla Ascent"))

        assertTrue(app.tap("2015 Toyota Corolla Ascent"))
        assertTrue(app.tap("love it"))
        app.back()
        app.back()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Watchlist"))
        screen = app.screen()
        assertFalse(screen, screen.contains("2015 Toyota Corolla Ascent"))
    }
}
