package com.ebay.app

import com.velderex.drawermenu.ui.getMenuItems
import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.core.content.FileProvider
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import com.braintreepayments.api.ClientTokenCallback
import com.braintreepayments.api.ClientTokenProvider
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Posting an ad and the user's own ads, signed in as a seeded user (alex@example.com) through the app's own
 * LoginManager, as the login screen does once its form is sent.
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = [DeviceWithPlayServices::class], qualifiers = "w411dp-h891dp")
class PostAdScreenTest : ScreenTests() {
    private fun signedIn(): AppDriver = AppDriver().launch().signIn("alex@example.com", "password1")

    /** Lets the clock run so the screen lays out what arrived from the server. */
    private fun AppDriver.frames(): AppDriver {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        settle()
        return this
    }

    @Test
    fun postAnAdFromHomeAsksForATitleThenACategory() {
        val app = signedIn()
        assertTrue(app.tap("Post an ad"))
        assertTrue(app.screen(), app.screen().startsWith("== TitleCategoriserActivity"))
        // An empty title is refused with the screen's own message.
        assertTrue(app.tap("Next"))
        assertTrue(app.screen(), app.screen().contains("Please enter a title"))
        assertTrue(app.type("", "Mountain bike 26 inch"))
        assertFalse(app.screen(), app.screen().contains("Please enter a title"))
        // The server suggests the categories of the ads whose titles share a word with it (bikes: Bicycles).
        assertTrue(app.tap("Next"))
        var screen = app.screen()
        assertTrue(screen, screen.contains("Suggested") && screen.contains("Bicycles") && screen.contains("Not the right category?"))
        assertTrue(app.tap("Bicycles"))
        assertTrue(app.tap("Next"))
        screen = app.until("Contact name")
        // the form of the chosen category, with the title typed on the title step
        assertTrue(screen, screen.startsWith("== SellYourItemActivity") && screen.contains("Bicycles")
            && screen.contains("[field] Mountain bike 26 inch"))
    }

    @Test
    fun leavingTheFormKeepsADraftThatTheTitleScreenOffersAgain() {
        val app = signedIn()
        assertTrue(app.tap("Post an ad"))
        assertTrue(app.type("", "Mountain bike 26 inch"))
        assertTrue(app.tap("Next"))
        assertTrue(app.tap("Bicycles"))
        assertTrue(app.tap("Next"))
        app.until("Contact name")
        assertTrue(app.type("Title", "Mountain bike 26 inch, barely used"))
        // Leaving the form saves it as the draft; back on the title screen the draft is offered.
        app.back()
        app.frames().back()
        var screen = app.until("Continue:")
        assertTrue(screen, screen.startsWith("== TitleCategoriserActivity") && screen.contains("Continue: Mountain bike 26 inch, barely used"))
        assertTrue(app.tap("Mountain bike 26 inch, barely used"))
        screen = app.until("Contact name")
        assertTrue(screen, screen.startsWith("== SellYourItemActivity") && screen.contains("[field] Mountain bike 26 inch, barely used"))
    }

    @Test
    fun anExpiredAdIsRepostedFromMyAdsWithTheBumpUpChoice() {
        val app = signedIn()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap(getMenuItems()[3].title))
        assertTrue(app.frames().tap("Expired"))
        var screen = app.frames().screen()
        assertTrue(screen, screen.contains("1 listings") && screen.contains("EXPIRED"))
        // alex's seeded expired ad: the server says it can be bumped up, so the choice is offered
        assertTrue(app.tap("Bike rack for two bikes"))
        screen = app.until("Boost your ad!")
        assertTrue(screen, screen.startsWith("== RepostBumpUpChoiceActivity") && screen.contains("Repost with Bump Up"))
        assertTrue(app.tap("Repost without Bump Up"))
        screen = app.until("Repost for Free")
        assertTrue(screen, screen.startsWith("== SellYourItemActivity") && screen.contains("Bundles & Add ons"))
    }

    /** Alex reposts the expired bike rack from My ads and takes the priced add-on to checkout. */
    private fun pricedCheckout(): AppDriver {
        val app = signedIn()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap(getMenuItems()[3].title))
        assertTrue(app.frames().tap("Expired"))
        assertTrue(app.frames().tap("Bike rack for two bikes"))
        assertTrue(app.until("Boost your ad!").let { app.tap("Repost without Bump Up") })
        // The promotion page offers the stand-in's priced add-on; choosing it prices the checkout.
        assertTrue(app.until("Add for $7.50").let { app.tap("Add for $7.50") })
        assertTrue(app.frames().tap("Checkout $7.50"))
        return app
    }

    @Test
    fun aPricedAddOnShowsItsPriceInTheOrderSummaryAndTheUnpaidPaymentIsRefused() {
        val app = pricedCheckout()
        var screen = app.until("Order Summary")
        assertTrue(screen, screen.startsWith("== CheckoutFlowActivity") && screen.contains("Highlight") && screen.contains("$7.50"))
        // Paying: the billing stand-in answers unpaid, so the card sheet fails and the page says so.
        assertTrue(app.tap("Checkout $7.50"))
        screen = app.until("Payment Error")
        assertTrue(screen, screen.contains("Payment Error") && screen.contains("Please try again."))
    }

    @Test
    fun aDiscountCodeTheServerRefusesIsNotShownAsApplied() {
        overrideFlags("bSellerPromoCodeEnabled")
        val app = pricedCheckout()
        assertTrue(app.until("Discount code").let { app.type("Discount code", "SAVE10") })
        // The stand-in knows no discount codes, so the code is refused: its error shows and Apply stays offered.
        assertTrue(app.tap("Apply"))
        val screen = app.frames().screen()
        assertTrue(screen, screen.contains("An unexpected error occurred.") && screen.contains("Apply") && !screen.contains("Remove"))
    }

    @Test
    fun anApprovedPaymentForAPricedAddOnReachesTheSuccessPage() {
        server.approvePayments()
        val app = pricedCheckout()
        app.until("Order Summary")
        // No payment method yet: the card sheet opens with the approved token; the card becomes the stand-in's nonce.
        assertTrue(app.tap("Checkout $7.50"))
        assertTrue(app.until("Credit or Debit Card").let { app.tap("Credit or Debit Card") })
        assertTrue(app.type("Card Number", "4111111111111111"))
        assertTrue(app.tap("Next"))
        assertTrue(app.until("Expiration Date").let { app.type("Expiration Date", "1230") })
        assertTrue(app.type("CVV", "123"))
        assertTrue(app.type("Cardholder Name", "Alex Example"))
        app.focus("CVV")
        assertTrue(app.tap("Add card"))
        var screen = app.until("Order Summary")
        assertTrue(screen, screen.startsWith("== CheckoutFlowActivity") && screen.contains("1111"))
        // The order with that nonce is paid: the success page (a repost is an edit of the ad; its message wins).
        assertTrue(app.tap("Checkout $7.50"))
        screen = app.until("Your ad has been successfully updated!")
        assertTrue(screen, screen.startsWith("== CheckoutFlowActivity") && screen.contains("Your ad has been successfully updated!"))
    }

    @Test
    fun aCachedPaymentTokenIsHandedOnOnceWithoutAFetch() {
        server.approvePayments()
        val app = signedIn()
        val answers = ArrayList<String>()
        val callback = object : ClientTokenCallback {
            override fun onSuccess(clientToken: String) { answers.add(clientToken) }
            override fun onFailure(error: Exception) { answers.add("failure: $error") }
        }
        // The card sheet's token provider: the first ask fetches the token, the second is answered from the cache alone.
        val provider = GlobalContext.get().get<ClientTokenProvider>()
        provider.getClientToken(callback)
        app.settle()
        provider.getClientToken(callback)
        app.settle()
        assertEquals(answers.toString(), 2, answers.size)
        assertTrue(answers.toString(), !answers[0].startsWith("failure") && answers[1] == answers[0])
    }

    /** Puts the focus in the field showing HINT, as the user's finger does (the card sheet's button hides the keyboard of the focused field). */
    private fun AppDriver.focus(hint: String) {
        fun find(v: android.view.View): android.widget.EditText? = (v as? android.widget.EditText)?.takeIf { it.hint == hint }
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val field = find(top().window.decorView)!!
        field.requestFocus()
        shadowOf(top()).setCurrentFocus(field) // Robolectric keeps the activity's current focus apart from the views'
    }

    @Test
    fun myAdsFromTheDrawerCountsTheUsersAdsFromTheServer() {
        val app = signedIn()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap(getMenuItems()[3].title)) // the drawer's account hub item
        val screen = app.frames().screen()
        assertTrue(screen, screen.startsWith("== MyAdsTabbedActivity"))
        // The Active tab counts what the server sent: alex's 12 active ads (two pages) and the car banner
        // row the list puts among them (alex has a car ad).
        assertTrue(screen, screen.contains("Active") && screen.contains("13 listings"))
    }

    /** What the stand-in server finds for WORDS (its ad search, JSON). */
    private fun serverSearch(words: String): String =
        java.net.URL(server.papiUrl().trimEnd('/') + "/ads/search?q=" + java.net.URLEncoder.encode(words, "UTF-8")).readText()

    /** Lets the clock run until the screen shows TEXT (at most ~10 s). */
    private fun AppDriver.until(text: String): String {
        repeat(10) { val s = frames().screen(); if (s.contains(text)) return s }
        return screen()
    }

    @Test
    fun postAnAdThroughTheFormStoresItOnTheServer() {
        val app = signedIn()
        assertTrue(app.tap("Post an ad"))
        assertTrue(app.type("", "Mountain bike 26 inch"))
        assertTrue(app.tap("Next"))
        assertTrue(app.tap("Bicycles"))
        assertTrue(app.tap("Next"))
        // The ad form of the category, from the server: the user's name and location are filled in.
        var screen = app.until("Contact name")
        assertTrue(screen, screen.startsWith("== SellYourItemActivity") && screen.contains("Bicycles") && screen.contains("Alex"))
        // Posting with the required fields empty is refused with the form's message.
        assertTrue(app.tap("Post Ad"))
        screen = app.frames().screen()
        assertTrue(screen, screen.contains("Please review all errors to post ad."))
        // A too short title gets the form's length rule's message.
        assertTrue(app.type("Title", "Bike"))
        assertTrue(app.screen(), app.screen().contains("Title should be between 8 and 70 characters"))
        assertTrue(app.type("Title", "Mountain bike 26 inch, barely used"))
        assertTrue(app.type("Description", "A red mountain bike with 21 gears, ridden twice, kept indoors."))
        assertTrue(app.type("Your price", "15000"))
        assertTrue(app.tap("Post Ad"))
        screen = app.until("Bundles")
        // The server keeps the ad: its search finds it, in the chosen category and the form's location (Sydney).
        val found = serverSearch("barely used")
        assertTrue(found, found.contains("Mountain bike 26 inch, barely used") && found.contains("\"categoryId\":18561")
            && found.contains("\"locationId\":3003435"))
        // After posting comes the promotion page; with no paid feature chosen,
        // Checkout skips payment and the checkout flow confirms the ad.
        assertTrue(screen, screen.contains("Bundles & Add ons") && screen.contains("Checkout"))
        assertTrue(app.tap("Checkout"))
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== CheckoutFlowActivity") && screen.contains("Your ad is posted!"))
        // Back home, the app's own search finds the new ad.
        app.back()
        assertTrue(app.type("", "barely used"))
        app.submit()
        screen = app.screen()
        assertTrue(screen, screen.startsWith("== SrpActivity") && screen.contains("Mountain bike 26 inch, barely used"))
    }

    @Test
    fun editOnTheSellersOwnAdPageOpensTheFormFilledWithTheAd() {
        val app = signedIn()
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap(getMenuItems()[3].title))
        assertTrue(app.frames().tap("More")) // the first row: alex's Hyundai
        assertTrue(app.screen(), app.screen().startsWith("== VelbeMexActivity"))
        assertTrue(app.tap("Edit"))
        val screen = app.until("Contact name")
        assertTrue(screen, screen.startsWith("== SellYourItemActivity") && screen.contains("[field] 2020 Hyundai i30 Active")
            && screen.contains("[field] Low km, reversing camera, Apple CarPlay."))
    }

    @Test
    fun editAnAdChangesItOnTheServer() {
        val app = signedIn()
        // The seller's own ad opens in the form as the app's navigator does for "Edit" (CheckoutNavigator.openCheckout).
        app.open(com.ebay.app.syi.common.ui.SellYourItemActivity.createEditIntent(app.top(),
            com.velderex.ads.AdDetails(id = "1300000024", category = com.velderex.ads.AdCategory(id = "18561"))))
        var screen = app.until("Road bike")
        assertTrue(screen, screen.contains("Road bike 56cm carbon") && screen.contains("Shimano 105 groupset"))
        assertTrue(app.type("Road bike", "Road bike 56cm carbon, new tyres"))
        assertTrue(app.tap("Post Ad"))
        screen = app.until("Bundles")
        val found = serverSearch("new tyres")
        assertTrue(found, found.contains("\"id\":\"1300000024\"") && found.contains("Road bike 56cm carbon, new tyres"))
    }

    @Test
    fun aPhotoPickedOnThePhotoPageIsUploadedAndKeptOnThePostedAd() {
        val app = signedIn()
        assertTrue(app.tap("Post an ad"))
        assertTrue(app.type("", "Mountain bike 26 inch"))
        assertTrue(app.tap("Next"))
        assertTrue(app.tap("Bicycles"))
        assertTrue(app.tap("Next"))
        assertTrue(app.until("Contact name").contains("Photo 0/10"))
        // The form's photo row opens the photo page; its add tile offers the camera or the library (the picker).
        assertTrue(app.tap("Add photo"))
        assertTrue(app.screen(), app.frames().screen().contains("Photos 0/10"))
        val picture = File(app.top().cacheDir, "bike.png").also { ImageIO.write(BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", it) }
        val picked = Intent().setData(FileProvider.getUriForFile(app.top(), app.top().packageName, picture))
        val pick = {
            assertTrue(app.tap("Add photo"))
            assertTrue(app.tap("Choose from library"))
            shadowOf(app.top().contentResolver).registerInputStreamSupplier(picked.data) { picture.inputStream() }
            shadowOf(app.top()).receiveResult(app.handedOut.last(), Activity.RESULT_OK, picked)
        }
        pick()
        // Uploaded as picked (POST pictures): the page counts it, and back on the form its row does.
        assertTrue(app.screen(), app.until("Photos 1/10").contains("Photos 1/10"))
        // A tap on the photo opens its details page; its delete removes it and goes back to the photo page.
        assertTrue(app.screen(), app.tap("Main photo"))
        assertTrue(app.screen(), app.tap("Delete image"))
        assertTrue(app.screen(), app.until("Photos 0/10").contains("Photos 0/10"))
        pick()
        assertTrue(app.screen(), app.until("Photos 1/10").contains("Photos 1/10"))
        // "Edit image" opens the editing page; DONE with nothing changed only goes back; rotated, DONE saves and uploads it again.
        val edit = { assertTrue(app.tap("Main photo")); assertTrue(app.screen(), app.tap("Edit image")); assertTrue(app.screen(), app.until("Rotate image clockwise").contains("DONE")) }
        edit()
        assertTrue(app.tap("DONE"))
        assertTrue(app.screen(), app.until("Photos 1/10").contains("Photos 1/10"))
        edit()
        assertTrue(app.tap("Rotate image clockwise"))
        assertTrue(app.tap("DONE"))
        assertTrue(app.screen(), app.until("Photos 1/10").contains("Photos 1/10"))
        app.back()
        assertTrue(app.screen(), app.until("Contact name").contains("Photo 1/10"))
        assertTrue(app.type("Title", "Kids bike with training wheels"))
        assertTrue(app.type("Description", "A blue kids bike with training wheels, outgrown, in good order."))
        assertTrue(app.type("Your price", "5000"))
        assertTrue(app.tap("Post Ad"))
        app.until("Bundles")
        // The server keeps the uploaded picture on the posted ad.
        val found = serverSearch("training wheels")
        assertTrue(found, found.contains("Kids bike with training wheels") && Regex("/pictures/up\\d+/").containsMatchIn(found))
        // the rotated picture: picked wider than high, posted higher than wide
        val posted = ImageIO.read(java.net.URL(Regex("http[^\"]*/pictures/up\\d+/[^\"]*").find(found)!!.value))
        assertTrue("${posted.width}x${posted.height}", posted.height == 2 * posted.width)
    }
}
