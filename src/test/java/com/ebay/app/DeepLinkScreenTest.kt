package com.ebay.app

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Links from outside the app (in a JVM of its own: a later sign-in in the same JVM fails after them). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class DeepLinkScreenTest : ScreenTests() {
    @Test
    fun linksOpenAnAdAndASearchAndAnUnknownPageGoesHome() {
        val app = AppDriver().launch()
        // a web link on the server's host: the ad of its last path segment (the seeded Mazda)
        app.deeplink("${server.baseUrl()}vip/1300000002")
        repeat(5) { if (!app.screen().contains("Description")) app.settle() }
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== NewVipActivity") && screen.contains("2018 Mazda CX-5 Maxx Sport"))
        // an app-to-app link: the last path segment names the page
        app.deeplink("android-app://com.ebay.app/open/search?categoryid=18320")
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity") && screen.contains("Cars, Vans & Utes")
            && screen.contains("2018 Mazda CX-5 Maxx Sport"))
        app.deeplink("android-app://com.ebay.app/open/no-such-page")
        assertTrue(app.screen(), app.screen().startsWith("== HomePageActivity"))
    }
}
