package com.ebay.app

import com.velderex.drawermenu.ui.getMenuItems
import com.velderex.analytics.AnalyticsBuilder
import com.velderex.analytics.AnalyticsListener
import com.velderex.analytics.AnalyticsTracker
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/**
 * The seller's own ad (sold, deleted, rated buyer, edited) and ratings between users, against the stand-in server.
 * What one test stores the next would see (a rating per conversation, the sold ad), so the jobs run in classes (JVMs) of their own.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
abstract class RatingsScreens : ScreenTests() {
    /** Signed in as alex: My ads, then the seller's view of the first ad (the Hyundai Sam asked about). */
    protected fun ownAd(): AppDriver {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("menu icon") && app.tap(getMenuItems()[3].title) && app.tap("More"))
        assertTrue(app.screen(), app.screen().startsWith("== VelbeMexActivity") && app.screen().contains("2020 Hyundai i30"))
        return app
    }

    /** The stand-in server's rating summary of a user (JSON). */
    protected fun ratingsOf(user: String): String = java.net.URL(server.papiUrl().trimEnd('/') + "/ratings/users/$user").readText()

    protected fun totalRatingsOf(user: String): Int = Regex("\"totalRatings\":(\\d+)").find(ratingsOf(user))!!.groupValues[1].toInt()

    /** Jo rates Alex at the server (as the rating screen sends it) in [conversation] with [comment] (JSON text). */
    protected fun joRatesAlex(conversation: String, comment: String) {
        val jo = Regex("<user:token>([^<]+)</user:token>").find((URL(server.capiUrl() + "users/login?username=jo@example.com&password=password3")
            .openConnection() as HttpURLConnection).run { requestMethod = "POST"; inputStream.bufferedReader().readText() })!!.groupValues[1]
        (URL(server.papiUrl() + "ratings/users/alex@example.com/conversations/$conversation").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("Authorization", "Bearer $jo"); setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("""{"ratingType":"NEGATIVE","comment":"$comment"}""".toByteArray()) }
            assertTrue(responseCode == 201)
        }
    }
}

class RatingsScreenTest : RatingsScreens() {
    @Test
    fun deleteWithTheSurveyThenRateTheBuyerAndTheServerKeepsTheRating() {
        // page views that already carry an ad when they are tracked
        val pagesWithAd = mutableListOf<String>()
        AnalyticsTracker.instance.addListener(object : AnalyticsListener {
            override fun onBeforeTrack(analyticsData: AnalyticsBuilder?) {
                analyticsData?.takeIf { it.getParam("ad_id") != null }?.let { pagesWithAd.add(it.getPageNameValue()) }
            }
            override fun onAfterTrack(analyticsData: AnalyticsBuilder?) {}
        })
        val app = ownAd()
        assertTrue(app.tap("Delete"))
        // Confirming without a reason is refused with the survey's message.
        assertTrue(app.tap("Delete"))
        assertTrue(app.screen(), app.screen().contains("Please select an option before continuing."))
        assertTrue(app.tap("Sold on this app") && app.tap("Delete"))
        // Sold here, with a buyer who messaged: the rate-buyer step lists Sam.
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== RateBuyersActivity") && screen.contains("Sam"))
        // the rate-buyer step's page view goes out with the ad it rates for
        assertTrue(pagesWithAd.toString(), "SelectUserScreen" in pagesWithAd)
        assertTrue(app.tapBeside("Sam") && app.tap("Continue"))
        assertTrue(app.tap("POSITIVE") && app.tap("Submit"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Thanks for rating Sam"))
        val sam = ratingsOf("sam@example.com")
        assertTrue(sam, sam.contains("\"totalRatings\":1") && sam.contains("\"positiveCount\":1"))
    }

    @Test
    fun rateTheOtherUserFromTheConversation() {
        val before = totalRatingsOf("alex@example.com")
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        assertTrue(app.tap("menu icon") && app.tap("My Messages") && app.tap("2020 Hyundai i30 Active"))
        assertTrue(app.screen(), app.tap("Rate Alex"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== RateBuyersActivity"))
        assertTrue(app.tap("POSITIVE") && app.tap("Submit"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Thanks for rating"))
        assertTrue(ratingsOf("alex@example.com"), totalRatingsOf("alex@example.com") == before + 1)
    }

    @Test
    fun reportAReviewOnTheSellersProfile() {
        joRatesAlex("c-jo", "Never showed up")
        // the new profile's reviews tab and its report button come with their remote flags (set in their override store)
        overrideFlags("bNewUserProfile", "bIsReportReviewEnabled")
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        assertTrue(app.tap("Electronics") && app.tap("iPhone 13 128GB") && app.tap("View profile"))
        app.settle()
        assertTrue(app.screen(), app.tap("Reviews"))
        app.settle()
        assertTrue(app.screen(), app.tap("Report"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== ReportReviewActivity") && screen.contains("Not a genuine review"))
        assertTrue(app.tap("Not a genuine review") && app.tap("Confirm"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== ReportReviewConfirmationActivity") && screen.contains("Review reported"))
    }

    @Test
    fun readMoreOnALongReviewReachesTheSellersProfile() {
        joRatesAlex("c-jo-long", "Never showed up.\\nNo reply.\\nNo call.\\nNo refund.")
        overrideFlags("bNewUserProfile")
        // the profile screen tracks the review's text being shown when its callback reaches it
        val events = mutableListOf<String?>()
        AnalyticsTracker.instance.addListener(object : AnalyticsListener {
            override fun onBeforeTrack(analyticsData: AnalyticsBuilder?) {}
            override fun onAfterTrack(analyticsData: AnalyticsBuilder?) { events.add(analyticsData?.getEventName()) }
        })
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        assertTrue(app.tap("Electronics") && app.tap("iPhone 13 128GB") && app.tap("View profile"))
        app.settle()
        assertTrue(app.screen(), app.tap("Reviews"))
        app.settle()
        assertTrue(app.screen(), app.tap("Read more"))
        assertTrue(events.toString(), "ReviewInfoShown" in events)
    }
}

/** The star rating screens the offers and new-rating flags pick. */
class RatingsStarsScreenTest : RatingsScreens() {
    @Test
    fun rateTheOtherUserWithStarsFromTheConversation() {
        // with offers on, the chat's rate button opens the star rating screen; its comment comes with its flag
        overrideFlags("bMakeAnOfferEnabled", "bIsRatingReviewEnabled")
        val before = totalRatingsOf("alex@example.com")
        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        assertTrue(app.tap("menu icon") && app.tap("My Messages") && app.tap("2020 Hyundai i30 Active"))
        assertTrue(app.screen(), app.tap("Rate Alex"))
        assertTrue(app.screen(), app.screen().startsWith("== UserRatingActivity") && app.screen().contains("with Alex?"))
        // no star chosen: Confirm sends nothing
        app.tap("Confirm")
        assertTrue(app.screen(), app.screen().startsWith("== UserRatingActivity") && totalRatingsOf("alex@example.com") == before)
        assertTrue(app.tapTag("RatingStar_4") && app.tap("Friendly"))
        // a comment under 30 characters is refused
        assertTrue(app.type("Share your thoughts", "Great") && app.screen().contains("Minimum 30 characters required"))
        assertTrue(app.type("What went well?", "Great seller, the car was exactly as described.") && app.tap("Confirm"))
        assertTrue(app.screen(), app.screen().contains("Thanks for rating Alex!"))
        assertTrue(ratingsOf("alex@example.com"), totalRatingsOf("alex@example.com") == before + 1)
    }

    @Test
    fun markAsSoldThenPickTheBuyerAndRateThem() {
        // with the new rating on, a sale here goes to the potential buyers and the star rating screen
        overrideFlags("bNewRating")
        val before = totalRatingsOf("sam@example.com")
        val app = ownAd()
        assertTrue(app.tap("Mark as sold") && app.tap("Sold on this app") && app.tap("Confirm"))
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== PotentialBuyersActivity") && screen.contains("Sam"))
        // no buyer picked yet: the button leads nowhere
        app.tap("Rate the buyer")
        assertTrue(app.screen(), app.screen().startsWith("== PotentialBuyersActivity"))
        assertTrue(app.tap("Sam") && app.tap("Rate the buyer"))
        assertTrue(app.screen(), app.screen().contains("How was your experience with Sam?"))
        assertTrue(app.tapTag("RatingStar_5") && app.tap("Confirm"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Thanks for rating Sam!"))
        assertTrue(ratingsOf("sam@example.com"), totalRatingsOf("sam@example.com") == before + 1)
    }
}
