package com.ebay.app

import com.ebay.app.postAd.activities.PostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The cars landing page (home's "Cars" tile) against the stand-in server: search cars, sell your car. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class CarsScreenTest : ScreenTests() {
    @Test
    fun searchCarsHandsTheWordsOnToTheResults() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Cars"))
        assertTrue(app.type("I'm looking for...", "Corolla"))
        assertTrue(app.tap("Show cars"))
        val results = app.screen()
        assertTrue(results, results.startsWith("== SrpActivity") && results.contains("2015 Toyota Corolla Ascent")
            && results.contains("[field] Corolla"))
        assertTrue(results, !results.contains("iPhone"))

        app.back()
        assertTrue(app.tap("Advanced filters"))
        val refine = app.screen()
        assertTrue(refine, refine.startsWith("== RefineActivity") && refine.contains("Cars, Vans & Utes"))
    }

    @Test
    fun sellYourCarAsksASignedOutUserToSignInAndHandsOnToPostingACar() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Cars"))
        assertTrue(app.tap("Sell my car"))
        assertTrue(app.screen().startsWith("== LoginActivity"))
        val login = app.top()
        // after the sign-in the login screen goes on to posting, with the car ad type chosen
        assertEquals(PostActivity::class.java.name, login.intent.getStringExtra("activity"))
        assertTrue(login.intent.getBooleanExtra("selectCarAdTypeDirectly", false))
    }

    @Test
    fun sellYourCarOpensTheRegoLookupAndEnteringManuallyGoesOnToTheAdForm() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("Cars"))
        assertTrue(app.tap("Sell my car"))
        val lookup = app.screen()
        assertTrue(lookup, lookup.startsWith("== SellYourItemActivity") && lookup.contains("Registration lookup"))
        assertTrue(app.tap("Enter car details manually"))
        val form = app.screen()
        assertTrue(form, form.startsWith("== SellYourItemActivity") && !form.contains("Registration lookup") && form.contains("[field] Alex"))
    }
}
