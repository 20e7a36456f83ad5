package com.ebay.app

import android.content.Intent
import com.ebay.app.common.activities.AdDeepLinkActivity
import com.ebay.app.settings.activities.SettingsActivity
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
        // the browse path alone, and a keyword path with a price bound alone, open the results
        app.deeplink("${server.baseUrl()}browse/")
        assertTrue(app.screen(), app.screen().startsWith("== SrpActivity"))
        app.deeplink("${server.baseUrl()}search-results/k0?price=100")
        assertTrue(app.screen(), app.screen().startsWith("== SrpActivity"))
        app.deeplink("android-app://com.ebay.app/open/no-such-page")
        assertTrue(app.screen(), app.screen().startsWith("== HomePageActivity"))
        // a sender that names an inner screen in the extras, with no link, gets the app's start
        app.open(Intent().setClassName(app.top(), AdDeepLinkActivity::class.java.name).putExtra("activity", SettingsActivity::class.java.name))
        assertTrue(app.screen(), app.screen().startsWith("== HomePageActivity"))
    }

    @Test
    fun pageLinksOpenTheirScreensWithSignInFirstWhereAsked() {
        val app = AppDriver().launch()
        val host = server.baseUrl().trimEnd('/')
        // signed out, the saved searches link asks for sign-in first, then opens them
        app.deeplink("$host/saved-searches")
        assertTrue(app.screen(), app.screen().startsWith("== LoginActivity"))
        assertTrue(app.type("Email Address", "alex@example.com") && app.type("Password", "password1") && app.tap("Sign in"))
        app.settle()
        assertTrue(app.screen(), app.screen().startsWith("== SavedSearchActivity"))
        val screens = mapOf("my-ads" to "== MyAdsTabbedActivity", "watchlist" to "== WatchlistActivity",
            "post-ad" to "== TitleCategoriserActivity", "settings" to "== SettingsActivity",
            "seller-ads/5003" to "== ProSellerProfileActivity", "cars/landing-page" to "== CarLandingPageActivity")
        screens.forEach { (path, screen) ->
            app.deeplink("$host/$path")
            assertTrue(app.screen(), app.screen().startsWith(screen))
        }
    }

    @Test
    fun aSavedSearchLinkWithAnAdIdShowsTheAd() {
        val app = AppDriver().launch()
        // signed out, a saved-search link with an ad id shows that ad (the seeded Mazda) on the legacy ad page
        app.deeplink("${server.baseUrl()}saved-search/123?vipId=1300000002")
        repeat(5) { if (!app.screen().contains("Description")) app.settle() }
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== SingleAdDetailsActivity") && screen.contains("2018 Mazda CX-5 Maxx Sport"))
    }

    @Test
    fun launcherShortcutsOpenTheResultsThePostFormAndMyAdsAfterSignIn() {
        val app = AppDriver().launch()
        app.deeplink("classifieds://shortcutsearch")
        assertTrue(app.screen(), app.screen().startsWith("== SrpActivity") && app.screen().contains("2015 Toyota Corolla Ascent"))
        app.deeplink("classifieds://shortcutpost")
        assertTrue(app.screen(), app.screen().startsWith("== TitleCategoriserActivity"))
        app.deeplink("classifieds://shortcutmyads")
        assertTrue(app.screen(), app.screen().startsWith("== LoginActivity"))
    }
}

/** The edit link (a JVM of its own: after the legacy ad page's link the user's ads came in only at a later step). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class DeepLinkEditScreenTest : ScreenTests() {
    @Test
    fun theEditLinkOpensTheFormOfTheSellersAdOverMyAds() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        app.deeplink("${server.baseUrl()}edit-ad?adId=1300000004")
        repeat(8) { if (!app.screen().contains("Contact name")) app.settle() }
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== SellYourItemActivity") && screen.contains("[field] 2020 Hyundai i30 Active"))
    }
}
