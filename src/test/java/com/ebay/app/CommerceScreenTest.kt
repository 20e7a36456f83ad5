package com.ebay.app

import android.webkit.WebView
import com.drarotor.au.uworkin.common.UworkinActionType
import com.drarotor.au.uworkin.views.BridgeBrowserActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.velderex.ads.AdDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import playerview.PlayerModel
import vip.navigation.VipPageNavigator

/**
 * Commerce against the stand-in server: make an offer from the ad page; the ad's video; the jobs bridge. The app's
 * singletons live as long as the JVM, so the offer runs in a class (JVM) of its own.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
abstract class CommerceScreens : ScreenTests()

/** Make an offer: from the ad page's "Make offer", the amount checked by the code, sent, and kept by the server. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class CommerceScreenTest : CommerceScreens() {
    @Test
    fun makeAnOfferFromTheAdPageChecksTheAmountAndTheServerKeepsIt() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("2015 Toyota Corolla Ascent"))
        assertTrue(app.tap("Make offer"))
        val form = app.screen()
        assertTrue(form, form.startsWith("== MakeAnOfferCreateOfferActivity") && form.contains("$13,990"))

        // below the lowest offer the code takes: its message, nothing sent
        assertTrue(app.type("Offer amount", "5"))
        assertTrue(app.tap("Submit"))
        val tooLow = app.screen()
        assertTrue(tooLow, tooLow.contains("The minimum offer is $10"))

        assertTrue(app.type("Offer amount", "12500"))
        assertTrue(app.type("Message (optional)", "Would you take this?"))
        assertTrue(app.tap("Submit"))
        val done = app.screen()
        assertTrue(done, done.contains("Offer sent!"))

        // the ad page, opened again, reads the offer back from the server
        app.back()
        GlobalContext.get().get<VipPageNavigator>().openVipPage(app.top(), "1300000001", false)
        app.settle()
        val again = app.screen()
        assertTrue(again, again.startsWith("== NewVipActivity") && again.contains("See offer"))
    }
}

/** The ad's video in the player, turned fullscreen by rotating; the jobs bridge's web page and its error. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class CommerceVideoJobsScreenTest : CommerceScreens() {
    @Test
    fun theAdsVideoPlaysInThePlayer() {
        val app = AppDriver().launch()
        // the remote setting that turns the player on, as the config server would send it
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("vip_jw_player" to true))
        assertTrue(app.tap("2018 Mazda CX-5 Maxx Sport"))
        assertTrue(app.screen(), app.tap("Play video"))
        assertTrue(app.screen(), app.screen().startsWith("== JWPlayerActivity"))
        val player = app.top().window.decorView.all().filterIsInstance<PlayerModel>().single().player
        assertEquals(server.baseUrl() + "videos/cx5-walkaround.mp4", player.config?.file)

        // turned to landscape, the same player screen goes fullscreen: its back bar hides and back stays there
        val screen = app.top()
        fun backBar() = app.screen().lines().any { it.trim().removePrefix("[button] ") == "back" }
        app.rotate(true)
        assertTrue(app.screen(), app.top() === screen && !backBar())
        app.back()
        assertTrue(app.top() === screen)
        // turned back, the bar returns and closes the player
        app.rotate(false)
        assertTrue(app.screen(), app.top() === screen && backBar())
        assertTrue(app.tap("back"))
        assertTrue(app.screen(), app.screen().startsWith("== NewVipActivity"))
    }

    @Test
    fun theJobsBridgeOpensTheJobsApplyPageAndShowsTheErrorForANonJob() {
        val app = AppDriver().launch()
        BridgeBrowserActivity.start(app.top(), AdDetails(id = "1300000008", title = "Barista wanted - weekend shifts"),
            UworkinActionType.ACTION_TYPE_APPLY)
        app.settle()
        assertTrue(app.screen(), app.screen().startsWith("== BridgeBrowserActivity"))
        val web = app.top().window.decorView.all().filterIsInstance<WebView>().single()
        assertEquals(server.baseUrl() + "jobs/1300000008/apply", shadowOf(web).lastLoadedUrl)

        app.back()
        // a car is no job: the server refuses, the bridge shows its error and retry
        BridgeBrowserActivity.start(app.top(), AdDetails(id = "1300000001", title = "2015 Toyota Corolla Ascent"),
            UworkinActionType.ACTION_TYPE_APPLY)
        app.settle()
        val error = app.screen()
        assertTrue(error, error.contains("Something went wrong") && error.contains("Try again"))
    }
}
