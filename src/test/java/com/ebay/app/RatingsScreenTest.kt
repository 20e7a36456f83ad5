package com.ebay.app

import com.velderex.drawermenu.ui.getMenuItems
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The seller's own ad (sold, deleted, rated buyer, edited) and ratings between users, against the stand-in server. */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class RatingsScreenTest : ScreenTests() {
    /** Signed in as alex: My ads, then the seller's view of the first ad (the Hyundai Sam asked about). */
    private fun ownAd(): AppDriver {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("menu icon") && app.tap(getMenuItems()[3].title) && app.tap("More"))
        assertTrue(app.screen(), app.screen().startsWith("== VelbeMexActivity") && app.screen().contains("2020 Hyundai i30"))
        return app
    }

    /** The stand-in server's rating summary of a user (JSON). */
    private fun ratingsOf(user: String): String = java.net.URL(server.papiUrl().trimEnd('/') + "/ratings/users/$user").readText()

    @Test
    fun deleteWithTheSurveyThenRateTheBuyerAndTheServerKeepsTheRating() {
        val app = ownAd()
        assertTrue(app.tap("Delete"))
        // Confirming without a reason is refused with the survey's message.
        assertTrue(app.tap("Delete"))
        assertTrue(app.screen(), app.screen().contains("Please select an option before continuing."))
        assertTrue(app.tap("Sold on this app") && app.tap("Delete"))
        // Sold here, with a buyer who messaged: the rate-buyer step lists Sam.
        var screen = app.screen()
        assertTrue(screen, screen.startsWith("== RateBuyersActivity") && screen.contains("Sam"))
        assertTrue(app.tapBeside("Sam") && app.tap("Continue"))
        assertTrue(app.tap("POSITIVE") && app.tap("Submit"))
        screen = app.screen()
        assertTrue(screen, screen.contains("Thanks for rating Sam"))
        val sam = ratingsOf("sam@example.com")
        assertTrue(sam, sam.contains("\"totalRatings\":1") && sam.contains("\"positiveCount\":1"))
    }
}
