/*
 * Drives the cars landing page through AppDriver against the test server. Each test launches the
 * app, and some sign a seeded user in first. Steps tap and type by visible text, and the asserts
 * check the text dump that screen() returns, whose first line starts with "== " and the activity's
 * name. Posting and report tests also use the private until helper, which runs the main looper's
 * clock, because some pages appear only after time passes. The posting test then reads the stored
 * ad back from the server over HTTP. lookUp fills the registration search in the order the form
 * needs: plate, state picker, state, then search.
 */
package com.ebay.app

import android.os.Looper
import com.ebay.app.postAd.activities.PostActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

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
        // The typed words must reach the results page, where they show as a "[field]" line in the
        // dump as well as narrowing the listings.
        assertTrue(results, results.startsWith("== SrpActivity") && results.contains("2015 Toyota Corolla Ascent")
            && results.contains("[field] Corolla"))
        // The seeded non-car listing must be absent, which shows the keyword narrowed the results
        // rather than listing every ad.
        assertTrue(results, !results.contains("iPhone"))

        // Back returns to the landing page, whose filters link opens the refine screen already
        // scoped to the cars category.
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
        // Signed out, the sell button lands on sign-in instead of the posting flow, and the login
        // intent's extras say where to go afterwards.
        assertTrue(app.screen().startsWith("== LoginActivity"))
        // top() gives the activity object itself, so the intent that started it can be inspected
        // directly.
        val login = app.top()
        // after the sign-in the login screen goes on to posting, with the car ad type chosen
        assertEquals(PostActivity::class.java.name, login.intent.getStringExtra("activity"))
        assertTrue(login.intent.getBooleanExtra("selectCarAdTypeDirectly", false))
    }

    @Test
    fun sellYourCarOpensTheRegoLookupAndEnteringManuallyGoesOnToTheAdForm() {
        // signIn returns the driver, so launch and sign-in chain. Signed in, the same button skips
        // the login screen.
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("Cars"))
        assertTrue(app.tap("Sell my car"))
        val lookup = app.screen()
        assertTrue(lookup, lookup.startsWith("== SellYourItemActivity") && lookup.contains("Registration lookup"))
        assertTrue(app.tap("Enter car details manually"))
        val form = app.screen()
        // The manual form drops the lookup section and shows a field already holding the signed-in
        // user's name.
        assertTrue(form, form.startsWith("== SellYourItemActivity") && !form.contains("Registration lookup") && form.contains("[field] Alex"))
    }

    @Test
    fun findMyCarShowsTheServersNotFoundForAnUnknownRegoThenTheRegisteredCarAndGoesOnToTheFormWithItsTitle() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("Cars"))
        assertTrue(app.tap("Sell my car"))
        // An unregistered plate comes first. The server's not-found answer is shown with the plate
        // echoed back.
        lookUp(app, "NOPE99", "VIC")
        val notFound = app.screen()
        assertTrue(notFound, notFound.contains("We couldn't find your car") && notFound.contains("under NOPE99"))
        // back to the lookup page (up through the sell flow's navigation host), the rego kept
        assertTrue(app.tap("Edit registration"))
        // A lower-case plate with a space still finds the seeded car.
        lookUp(app, "abc 123", "NSW")
        val found = app.screen()
        assertTrue(found, found.contains("We found your car") && found.contains("2015 Toyota Corolla Ascent Automatic Hatchback"))
        // the fuel type row is labelled as such (the seeded car runs on petrol)
        assertTrue(found, found.contains("Fuel Type: "))
        // Confirming carries the car's title into the form's title field.
        assertTrue(app.tap("Yes, this is my car"))
        val form = app.screen()
        assertTrue(form, form.contains("[field] 2015 Toyota Corolla Ascent") && form.contains("[field] Alex"))
    }

    @Test
    fun aPostedCarAdGoesOnToThePpsrPageWhoseVinIsCheckedAndKeptWithTheAd() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("Cars"))
        assertTrue(app.tap("Sell my car"))
        assertTrue(app.tap("Enter car details manually"))
        // The starred labels are the texts or hints that type() matches. All three fields are
        // filled before Next.
        assertTrue(app.type("Title*", "2012 Honda Jazz VTi hatch"))
        assertTrue(app.type("Description*", "One owner, full service history, new tyres last month."))
        assertTrue(app.type("Your price*", "9500"))
        // a car ad's form goes on with "Next" (the PPSR page comes before the promotion page)
        assertTrue(app.tap("Next"))
        // until gives the page up to about ten clock seconds to appear. It returns the last dump
        // either way, so a failing assert prints it.
        var screen = app.until("PPSR - vehicle background report")
        assertTrue(screen, screen.contains("Would you like to add a complimentary report to your ad?"))
        assertTrue(app.tap("Yes"))
        // a VIN with the letter O is refused
        assertTrue(app.type("Enter your VIN to get your PPSR report*", "JHMGE8H3OCS000001"))
        // The error is expected straight after typing, before any button is tapped.
        assertTrue(app.screen(), app.screen().contains("Oops! Invalid VIN"))
        // The same VIN with a zero in place of the letter passes.
        assertTrue(app.type("Enter your VIN to get your PPSR report*", "JHMGE8H30CS000001"))
        assertTrue(app.tap("Next"))
        // then the promotion page, and the server keeps the VIN with the ad
        screen = app.until("Checkout")
        assertTrue(screen, screen.contains("Checkout"))
        // The ad is fetched from the server's papiUrl base by a title word, and the text returned
        // must hold the VIN entered on the PPSR page.
        val ad = java.net.URL(server.papiUrl().trimEnd('/') + "/ads/search?q=Jazz").readText()
        assertTrue(ad, ad.contains("JHMGE8H30CS000001"))
    }

    @Test
    fun theAdPageOfACarWithAPpsrReportOpensTheReportsChecks() {
        val app = AppDriver().launch()
        assertTrue(app.tap("2018 Mazda CX-5 Maxx Sport"))
        // At most five settle calls, skipped once the report row shows, give the ad page time to
        // load that row.
        repeat(5) { if (!app.screen().contains("Free PPSR report")) app.settle() }
        assertTrue(app.screen(), app.tap("Free PPSR report"))
        val report = app.until("Stolen vehicle status")
        assertTrue(report, report.contains("Not reported stolen") && report.contains("Mazda CX-5, Blue"))
    }

    /**
     * Each assert passes the current dump as its message, so a failed step shows what was on
     * screen.
     */
    private fun lookUp(app: AppDriver, rego: String, state: String) {
        assertTrue(app.screen(), app.type("Registration*", rego))
        // When no view shows the picker's hint, it tries the value the picker shows instead.
        assertTrue(app.screen(), app.tap("State*") || app.tap("VIC"))
        assertTrue(app.screen(), app.tap(state))
        assertTrue(app.screen(), app.tap("Find my car"))
    }

    /** Lets the clock run until the screen shows TEXT (at most ~10 s). */
    private fun AppDriver.until(text: String): String {
        // Each round first advances the main looper's clock by one second, running delayed posts,
        // then settles. It returns as soon as TEXT appears.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); settle()
            if (screen().contains(text)) return screen()
        }
        // On timeout the last dump is returned rather than failing here, leaving the verdict to
        // the caller's assert.
        return screen()
    }
}
