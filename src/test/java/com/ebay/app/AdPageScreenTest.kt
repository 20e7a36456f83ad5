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

/** The ad page: opened from a home card, watchlisted, the seller contacted and looked up, a gone ad. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdPageScreenTest {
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

    /** From the launcher to the ad page of the first home card. */
    private fun openCorolla(): AppDriver {
        val app = AppDriver().launch()
        assertTrue(app.tap("2015 Toyota Corolla Ascent"))
        return app
    }

    @Test
    fun tappingAHomeCardOpensTheAdPageWithTheServersAd() {
        val screen = openCorolla().screen()
        assertTrue(screen, screen.startsWith("== NewVipActivity"))
        listOf("2015 Toyota Corolla Ascent", "$13,990.00", "Automatic hatch, 98,000 km", "Make", "toyota",
            "Year", "2015", "Listed by", "Jo's Motors", "Joined")
            .forEach { assertTrue("$it\n$screen", screen.contains(it)) }
    }

    @Test
    fun enquiryFormSendsTheMessageToTheSeller() {
        val app = openCorolla()
        assertTrue(app.tap("Enquire now"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("Email enquiry") && screen.contains("Send enquiry"))
        assertTrue(app.type("Name", "Sam"))
        assertTrue(app.type("Email", "sam@example.com"))
        assertTrue(app.type("Phone", "0400000002"))
        assertTrue(app.tap("Send enquiry"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Enquiry sent!") && screen.contains("Jo's Motors"))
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
