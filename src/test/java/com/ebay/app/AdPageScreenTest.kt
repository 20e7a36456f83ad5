package com.ebay.app

import android.content.Intent
import app.login.LoginManager
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import vip.navigation.VipPageNavigator

/**
 * The ad page against the stand-in server. The app's singletons live as long as the JVM, so the enquiry and the
 * watchlist run in classes (JVMs) of their own.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
abstract class AdPageScreens : ScreenTests() {
    companion object {
        val serverPapi: String get() = server.papiUrl()
    }

    /** From the launcher to the ad page of the first home card (a dealer's car). */
    protected fun openCorolla(): AppDriver {
        val app = AppDriver().launch()
        assertTrue(app.tap("2015 Toyota Corolla Ascent"))
        // the page loads from the server; the first test of a JVM may need longer
        repeat(5) { if (!app.screen().contains("Description")) app.settle() }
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
    fun theSellersOtherAdsOnTheAdPageOpenTheirOwnPage() {
        val app = openCorolla()
        var screen = app.screen()
        assertTrue(screen, screen.contains("More from this seller") && screen.contains("2018 Mazda CX-5 Maxx Sport")
            && screen.contains("See all seller listings"))
        assertTrue(app.tapTag("listingItem"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== NewVipActivity") && screen.contains("One owner, logbooks"))
    }

    @Test
    fun shareHandsTheAdsTitleAndLinkToTheShareSheet() {
        val app = openCorolla()
        assertTrue(app.tap("share"))
        val chooser = app.handedOut.single()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("2015 Toyota Corolla Ascent") && text.contains("1300000001"))
    }

    @Test
    fun theGalleryImageOpensTheFullScreenImages() {
        val app = openCorolla()
        assertTrue(app.tap("image"))
        val screen = app.screen()
        assertTrue(screen, screen.contains("1/1") && !screen.contains("Description") && screen.contains("Enquire now"))
    }

    @Test
    fun viewAllDetailsShowsTheAdsSnapshotTabs() {
        val app = openCorolla()
        assertTrue(app.tap("View all details"))
        repeat(3) { if (!app.screen().contains("About this listing")) app.settle() }
        var screen = app.screen()
        listOf("About this listing", "Details", "Specs", "Listing Info", "Cars, Vans & Utes", "New South Wales > Sydney")
            .forEach { assertTrue("$it\n$screen", screen.contains(it)) }
        assertTrue(app.tap("Specs"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Overview") && screen.contains("toyota"))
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

    /** The car has pictures and its dealer a phone number: the dock offers the call. */
    @Test
    fun anAdWithPicturesOffersTheCallWhenItsSellerHasANumber() {
        val screen = openCorolla().screen()
        assertTrue(screen, screen.lines().any { it.trim() == "Call" })
    }
}

/** Report ad from the ad page: the form's checks, then the report sent. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdReportScreenTest : AdPageScreens() {
    @Test
    fun reportAdChecksTheFormThenSendsTheReport() {
        val app = openCorolla()
        app.settle() // the page takes taps once it has settled in (as with the enquiry)
        assertTrue(app.tap("Report ad"))
        repeat(5) { if (!app.screen().contains("What's wrong with the ad?")) app.settle() }
        assertTrue(app.screen(), app.tap("Fraud or scam"))
        assertTrue(app.type("Email address", "sam@"))
        assertTrue(app.tap("Send to Marketplace"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("Please enter a valid email address") && screen.contains("Minimum 30 characters required"))

        assertTrue(app.type("Additional comments", "The seller asked for payment by gift cards before any inspection."))
        assertTrue(app.type("Email address", "sam@example.com"))
        assertTrue(app.tap("Send to Marketplace"))
        screen = app.screen()
        assertTrue(screen, screen.contains("We will review this ad and take any necessary actions.") && screen.contains("Reported"))
    }
}

/** The ad page's contact: the enquiry form to the seller; the call with the number the server reveals. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdEnquiryScreenTest : AdPageScreens() {
    /** An ad without pictures (the wanted fridge) offers the call; the number comes from the server to the dialer. */
    @Test
    fun callAsksTheServerForTheNumberAndOpensTheDialer() {
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        GlobalContext.get().get<VipPageNavigator>().openVipPage(app.top(), "1300000029", false)
        app.settle()
        assertTrue(app.screen(), app.tap("Call"))
        app.settle()
        val dial = app.handedOut.single()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:0400000001", dial.dataString)
    }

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
     * Signed out, a home card's heart asks for sign-in first (the login screen, started for a result, answers OK) and
     * then keeps the ad; the ad page's heart takes it off again, and the server forgets it.
     */
    @Test
    fun heartOnAHomeCardSignsInFirstAndTheAdPageTakesItOff() {
        val app = AppDriver().launch()

        assertTrue(app.tap("favourites icon"))
        assertTrue(app.screen(), app.type("Email Address", "sam@example.com") && app.type("Password", "password2") && app.tap("Sign in"))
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

/** In a JVM of its own: a second ad page opened in one JVM may ignore the tap on its card (the ad page keeps static state). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdWatchlistRemoveScreenTest : AdPageScreens() {
    /** The drawer's watchlist: a watched ad opens from it; held down, it can be removed, and the server forgets it. */
    @Test
    fun watchlistScreenOpensAWatchedAdAndRemovesIt() {
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        assertTrue(app.tap("2009 Ford Falcon XR6 ute"))
        assertTrue(app.tap("love it"))
        app.back()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Watchlist"))
        assertTrue(app.tap("2009 Ford Falcon XR6 ute"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== NewVipActivity") && screen.contains("Manual, tow bar"))
        app.back()

        assertTrue(app.longTap("2009 Ford Falcon XR6 ute"))
        screen = app.screen()
        assertTrue(screen, screen.contains("1 selected"))
        assertTrue(app.tap("Delete"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Your watchlist is empty") && screen.contains("1 ad removed from your watchlist"))
        repeat(4) { app.settle() }
        app.back()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Watchlist"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Your watchlist is empty") && !screen.contains("2009 Ford Falcon XR6 ute"))
    }
}

/** A private seller's ratings, kept by the server, on the seller's profile reached from the seller's ad. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdSellerRatingsScreenTest : AdPageScreens() {
    @Test
    fun aRatingTheServerKeepsShowsOnTheSellersProfile() {
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("iPhone 13 128GB"))
        assertTrue(app.tap("View profile"))
        app.settle()
        assertTrue(app.tap("Ratings"))
        app.settle()
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== ProSellerProfileActivity") && screen.contains("any ratings yet"))

        // Sam rates Alex for their conversation about the i30, as the rating screen sends it
        rate("5001", "c1001", """{"ratingType":"POSITIVE","tags":["FRIENDLY"],"comment":"Easy to deal with"}""")
        app.back()
        app.settle()
        assertTrue(app.tap("View profile"))
        app.settle()
        assertTrue(app.tap("Ratings"))
        app.settle()
        screen = app.screen()
        // (the ratings grid itself is a lazy grid that draws no rows under Robolectric; the server's profile has it)
        assertFalse(screen, screen.contains("any ratings yet"))
        val profile = URL(serverPapi + "user-profile-service/5001").readText()
        assertTrue(profile, profile.contains("FRIENDLY"))
    }

    private fun rate(userId: String, conversationId: String, body: String) {
        val c = URL(serverPapi + "ratings/users/$userId/conversations/$conversationId").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + LoginManager.getInstance().userToken)
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toByteArray()) }
        assertEquals(201, c.responseCode)
    }
}

/** A private seller's ad page: "More similar listings" opens the server's similar ads as a list; one opens its page. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdSimilarListScreenTest : AdPageScreens() {
    @Test
    fun moreSimilarListingsListsTheSimilarAdsAndOpensOne() {
        val app = AppDriver().launch()
        assertTrue(app.tap("Electronics"))
        assertTrue(app.tap("iPhone 13 128GB"))
        assertTrue(app.tap("More similar listings"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== SimilarAdListActivity") && screen.contains("Samsung Galaxy S21")
            && screen.contains("Gaming PC Ryzen 5 RTX 3060") && !screen.contains("iPhone 13 128GB"))
        assertTrue(app.tap("Samsung Galaxy S21"))
        repeat(3) { if (!app.screen().contains("Description")) app.settle() }
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== NewVipActivity") && screen.contains("Minor scuff on the back"))
    }
}

/** The watchlist screen the remote-config flag picks (its override store set as the app's settings keep it). */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdWatchlistMeteorScreenTest : AdPageScreens() {
    @Test
    fun theFlagPicksTheNewWatchlistScreenFromTheDrawer() {
        overrideFlags("bNewWatchlistEnabled")
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        assertTrue(app.tap("2015 Toyota Corolla Ascent"))
        assertTrue(app.tap("love it"))
        app.back()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("Watchlist"))
        repeat(3) { if (!app.screen().contains("2015 Toyota Corolla Ascent")) app.settle() }
        val screen = app.screen()
        assertTrue(screen, screen.startsWith("== WatchlistMeteorActivity") && screen.contains("2015 Toyota Corolla Ascent"))
    }
}

/**
 * The ad page's routes that the seeded ads offer: full description, service reviews and their form, price information,
 * inspection times, finance.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class AdPageRoutesScreenTest : AdPageScreens() {
    /** From the home search bar to the ad page of the result TITLE. */
    private fun openFound(keyword: String, title: String): AppDriver {
        val app = AppDriver().launch()
        assertTrue(app.type("", keyword))
        app.submit()
        app.settle()
        assertTrue(app.screen(), app.tap(title))
        repeat(5) { if (!app.screen().contains("Description")) app.settle() }
        return app
    }

    @Test
    fun showMoreOpensTheWholeDescription() {
        val app = openFound("handyman", "Handyman - repairs and small jobs")
        assertFalse(app.screen(), app.screen().contains("Seniors get ten percent off"))
        assertTrue(app.tap("Show more"))
        val screen = app.screen()
        assertTrue(screen, screen.contains("Seniors get ten percent off every job."))
    }

    @Test
    fun aServiceAdShowsTheSellersReviewsTheirListAndTakesANewOne() {
        val app = openFound("handyman", "Handyman - repairs and small jobs")
        repeat(3) { if (!app.screen().contains("Ratings & reviews")) app.settle() }
        var screen = app.screen()
        assertTrue(screen, screen.contains("Ratings & reviews") && screen.contains("Fixed our fence in an hour"))
        assertTrue(app.tap("Show all 1 reviews"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Reviews") && screen.contains("Turned up on time"))
        // one review whole (its summary), then back to the ad page and the form
        assertTrue(app.tap("Expand review"))
        assertTrue(app.screen(), app.screen().contains("Sam") && !app.screen().contains("Expand review"))
        app.back()
        app.back()
        assertTrue(app.screen(), app.tap("Leave a review"))
        // four stars in each of the four rows (five stars a row, all read "no star")
        (0 until 4).forEach { row -> assertTrue(app.tap("no star", row * 5 + 3)) }
        // a summary under ten characters is refused and nothing is sent
        assertTrue(app.type("Summary of the service", "Good"))
        assertTrue(app.type("Your review", "Fixed the gate latch and rehung two doors."))
        assertTrue(app.tap("Post review"))
        assertFalse(app.screen(), app.screen().contains("Thank you for your review!"))
        assertTrue(app.type("Summary of the service", "Quick and tidy work"))
        assertTrue(app.tap("Post review"))
        assertTrue(app.screen(), app.screen().contains("Thank you for your review!"))
        val reviews = URL(serverPapi + "vip/user-reviews?userId=5004&page=0&pageSize=10").readText()
        assertTrue(reviews, reviews.contains("\"totalReviews\":2") && reviews.contains("Quick and tidy work"))
    }

    /** The review card on the ad page shows the review's text once (its footer shows the date). */
    @Test
    fun aServiceReviewCardShowsItsTextOnce() {
        val app = openFound("handyman", "Handyman - repairs and small jobs")
        repeat(3) { if (!app.screen().contains("Ratings & reviews")) app.settle() }
        val screen = app.screen()
        val text = "Turned up on time, explained the job and left everything tidy."
        assertEquals(screen, 1, screen.lines().count { it.trim() == text })
    }

    @Test
    fun aPriceSubtextOpensThePriceInformation() {
        val app = openFound("quintrex", "Quintrex 420 tinnie with 30hp outboard")
        assertTrue(app.screen(), app.tap("Excl. Govt. Charges"))
        val screen = app.screen()
        assertTrue(screen, screen.contains("Price Information") && screen.contains("Excluding Government Charges"))
    }

    @Test
    fun inspectionTimesShowThreeAndListThemAll() {
        val app = openFound("bedroom", "Two bedroom unit for rent")
        var screen = app.screen()
        assertTrue(screen, screen.contains("Inspection times") && screen.contains("Sat 26 Dec") && !screen.contains("Tue 29 Dec"))
        assertTrue(app.tap("Show all inspection times"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Tue 29 Dec") && screen.contains("6:00pm — 6:30pm"))
    }

    @Test
    fun financeCalculatorStartsFromTheCarsPriceAndRate() {
        val app = openCorolla()
        assertTrue(app.tap("Finance calculator"))
        val screen = app.screen()
        assertTrue(screen, screen.contains("[field] $13,990") && screen.contains("[field] 8.5%") && screen.contains("$67 per week"))
    }
}
