/*
 * Drives the offer and payment flows end to end. The helpers in PaymentsScreens build server state
 * through papi calls (an offer made, accepted or countered, an order created), then sign in to the
 * app and open the buyer and seller's conversation, where each test taps through the screens with
 * AppDriver. Assertions read both the screen text and the server's record, fetched again through
 * papi, so a refused input is paired with a check that the stored status did not move. Flags from
 * overrideFlags, the CONFIG_OVERRIDES preferences and the remote config defaults are all set
 * before the screen that reads them opens.
 */
package com.ebay.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.platform.app.InstrumentationRegistry
import com.drarotor.au.app.payment.payments.ui.view.PaymentsOptInActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.velderex.config.R
import com.velderex.drawermenu.ui.getMenuItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Offers in a conversation: the ribbon the chat draws and the answers to an offer, kept by the server. */
abstract class PaymentsScreens : MessagesScreens() {
    /**
     * Paths are relative to the server's "v2/" root, so "offer" is sent to papiUrl() + "v2/offer".
     * The body stays null for reads. Callers search the answer as plain text with contains or a
     * Regex rather than parsing it.
     */
    protected fun papi(method: String, path: String, token: String, body: String? = null) =
        call(method, server.papiUrl() + "v2/" + path, token, body)

    /** Sam's offer on Alex's Hyundai in their conversation; answers the conversation's id. */
    protected fun samOffers(): String {
        val sam = serverSignIn("sam@example.com", "password2")
        // Takes the first channel id of the form c plus digits from the buyer's channel list. The
        // !! fails the test at once if the buyer has no conversation.
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(sam))!!.groupValues[1]
        // The new offer carries the bare channel id, while the later PUT and GET offer calls
        // prefix it with "messaging:".
        papi("POST", "offer", sam, """{"adId":"1300000004","price":"15000","channelCid":"$cid"}""")
        return cid
    }

    protected fun openTheConversation(email: String, password: String): AppDriver {
        val app = AppDriver().launch().signIn(email, password)
        // Set after sign-in and before the chat opens, so the chat's offer and payment ribbons
        // have their flags on when it first draws. As defaults, they only apply where no fetched
        // or overridden value exists.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("bPaymentsEnabled" to true, "bMakeAnOfferEnabled" to true))
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        // The conversation is found by its ad's title in the message list, so both accounts must
        // share a conversation about that ad.
        assertTrue(app.tap("2020 Hyundai i30 Active"))
        return app
    }

    /** Sam's offer accepted by Alex: the chat's pay button opens the checkout; the item checked, Sam proceeds and picks the card. */
    protected fun payForTheAcceptedOffer(): Pair<AppDriver, String> {
        val cid = samOffers()
        // Accepting must use the seller's token. The checkout is only reached from an accepted
        // offer, through the chat's "View request".
        papi("PUT", "offer", serverSignIn("alex@example.com", "password1"), """{"action":"ACCEPT","channelCid":"messaging:$cid"}""")
        // The checkout needs a payments client key. Overriding it before the conversation opens
        // lets the card step load in the test.
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit().putString("sPaymentsClientKeyTest", "test_key").commit()
        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.screen(), app.tap("View request"))
        assertTrue(app.screen(), app.screen().startsWith("== PaymentsCheckoutActivity"))
        assertTrue(app.tick("I've inspected the item and I'm happy to pay for it."))
        // each step waits on the server and a page's animation: a second settle
        for (step in listOf("Continue", "Proceed to payment", "Credit or debit card", "Pay")) {
            // The screen dump is the failure message, so a missing step shows what was on screen
            // instead.
            assertTrue(step + "\n" + app.screen(), app.tap(step))
            app.settle()
        }
        return app to cid
    }

    /** Alex opts in to payments from the chat's "get paid" ribbon (two-factor code, his name); the request opens. */
    protected fun alexOptsInFromTheChat(): AppDriver {
        val app = openTheConversation("alex@example.com", "password1")
        // Both taps must succeed in order: the ribbon opens the opt-in, and "Get started" leads to
        // the two-factor step.
        assertTrue(app.screen(), app.tap("Get paid securely through the app") && app.tap("Get started"))
        // The verification code is the one the server last recorded for that number. The !! fails
        // the test if no code was sent.
        assertTrue(app.screen(), app.type("Verification code", server.lastCodeSentTo("0400000001")!!))
        assertTrue(app.type("First name", "Alex") && app.type("Last name", "Smith") && app.tick("I agree to the payment terms and conditions."))
        // the opt-in's success page hands back to the chat, which opens the request
        assertTrue(app.screen(), app.tap("Submit") && app.tap("Continue"))
        assertTrue(app.screen(), app.screen().startsWith("== PaymentsRequestActivity"))
        return app
    }

    /**
     * Reads the order for a conversation with the buyer's token. Callers look for an orderStatus
     * substring, such as "ACCEPTED" after acceptance or "PAID" after an approved payment.
     */
    protected fun orderOf(cid: String) = papi("GET", "order-service/order?channelCid=messaging:$cid", serverSignIn("sam@example.com", "password2"))
}

class PaymentsScreenTest : PaymentsScreens() {
    @Test
    fun theBuyerSeesTheSellersCounterInTheChatAndAcceptsIt() {
        val cid = samOffers()
        val sam = serverSignIn("sam@example.com", "password2")
        // The seller's counter of 17500 moves the offer to COUNTERED. The chat ribbon then shows
        // the countered amount, formatted as 17,500.
        papi("PUT", "offer", serverSignIn("alex@example.com", "password1"), """{"action":"COUNTER","channelCid":"messaging:$cid","price":"17500"}""")

        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.screen(), app.tap("The seller has countered with"))
        val counter = app.screen()
        assertTrue(counter, counter.startsWith("== RespondToCounterOfferActivity") && counter.contains("17,500"))

        // no answer chosen: the code's message, nothing sent
        assertTrue(app.tap("Continue"))
        assertTrue(app.screen(), app.screen().contains("Please select an option"))
        // Still COUNTERED shows the refused Continue sent nothing to the server.
        assertTrue(papi("GET", "offer/messaging:$cid", sam).contains("\"status\":\"COUNTERED\""))

        assertTrue(app.tap("Accept the new amount"))
        assertTrue(app.tap("Continue"))
        assertTrue(app.screen(), app.screen().startsWith("== MessageListActivity"))
        // Accepting the counter is done from the buyer's side, yet the server's offer becomes
        // ACCEPTED, the same status a seller's accept gives.
        assertTrue(papi("GET", "offer/messaging:$cid", sam).contains("\"status\":\"ACCEPTED\""))
    }
}

class PaymentsSellerScreenTest : PaymentsScreens() {
    @Test
    fun theSellerOpensTheOfferFromTheChatAndAcceptsIt() {
        val cid = samOffers()
        val app = openTheConversation("alex@example.com", "password1")
        assertTrue(app.screen(), app.tap("You've received an offer of"))
        // The offer amount is hidden until "Unlock offer" is tapped; only then does the 15,000
        // appear.
        assertTrue(app.screen(), app.tap("Unlock offer"))
        assertTrue(app.screen(), app.screen().contains("15,000"))
        assertTrue(app.tap("Respond to offer"))
        val respond = app.screen()
        assertTrue(respond, respond.contains("Item price") && respond.contains("Accept offer"))

        // no answer chosen: the code's message, nothing sent
        assertTrue(app.tap("Submit"))
        assertTrue(app.screen(), app.screen().contains("Please select an option"))

        assertTrue(app.tap("Accept offer"))
        assertTrue(app.tap("Submit"))
        assertTrue(app.screen(), app.screen().startsWith("== MessageListActivity"))
        // The accept is confirmed on the server, not just by the return to MessageListActivity.
        assertTrue(papi("GET", "offer/messaging:$cid", serverSignIn("alex@example.com", "password1")).contains("\"status\":\"ACCEPTED\""))
    }
}

class PaymentsSellerCounterScreenTest : PaymentsScreens() {
    @Test
    fun theSellerCountersTheOfferWithinTheCodesLimits() {
        val cid = samOffers()
        val app = openTheConversation("alex@example.com", "password1")
        assertTrue(app.tap("You've received an offer of"))
        assertTrue(app.tap("Unlock offer"))
        assertTrue(app.tap("Respond to offer"))
        assertTrue(app.tap("Send a counter-offer"))
        // above the highest amount the code takes: its message, nothing sent
        assertTrue(app.type("Offer amount", "20000"))
        assertTrue(app.tap("Continue"))
        // The figure in the message equals the 15000 offered in samOffers, so the 20000 typed
        // before is refused without a request.
        assertTrue(app.screen(), app.screen().contains("The maximum offer is $15000"))

        assertTrue(app.type("Offer amount", "14900"))
        assertTrue(app.tap("Continue"))
        // An amount of 14900, under that limit, passes to a review page before anything is sent.
        assertTrue(app.screen(), app.screen().contains("Review your offer"))
        assertTrue(app.tap("Submit"))
        assertTrue(app.screen(), app.screen().startsWith("== MessageListActivity"))
        val offer = papi("GET", "offer/messaging:$cid", serverSignIn("alex@example.com", "password1"))
        // The server stores the counter price with two decimals, so 14900 is read back as
        // "14900.00".
        assertTrue(offer, offer.contains("\"status\":\"COUNTERED\"") && offer.contains("\"price\":\"14900.00\""))
    }
}

class PaymentsCheckoutScreenTest : PaymentsScreens() {
    @Test
    fun thePaymentServiceRefusesByDefaultAndTheOrderStaysUnpaid() {
        // With no approvePayments call, the server's payment service refuses the card. The flow
        // still runs through every step.
        val (app, cid) = payForTheAcceptedOffer()
        assertTrue(app.screen(), app.screen().contains("Payment unsuccessful"))
        // A refused payment leaves the order as ACCEPTED, not PAID.
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"ACCEPTED\""))
    }
}

class PaymentsCheckoutPaidScreenTest : PaymentsScreens() {
    @Test
    fun anApprovedPaymentPaysTheOrder() {
        // Must come before the payment flow so the server approves the card payment when "Pay" is
        // tapped.
        server.approvePayments()
        val (app, cid) = payForTheAcceptedOffer()
        assertTrue(app.screen(), app.screen().contains("Payment successful"))
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"PAID\""))
    }
}

class PaymentsSellerOptInScreenTest : PaymentsScreens() {
    @Test
    fun theSellerOptsInFromSettingsWithTheCodeAndHisNameThenStartsTheIdentityCheck() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        // Index 3 of the drawer's menu items is the account hub. The Settings and Payments entries
        // sit under it.
        assertTrue(app.tap("menu icon") && app.tap(getMenuItems()[3].title) && app.tap("Settings") && app.tap("Payments"))
        assertTrue(app.screen(), app.tap("The safer way to get paid"))
        assertTrue(app.screen(), app.tap("Get started"))
        // the two-factor step first: the code sent to Alex's phone (the full code is taken as typed)
        assertTrue(app.screen(), app.type("Verification code", server.lastCodeSentTo("0400000001")!!))
        // a last name with a character the code refuses: its message
        assertTrue(app.screen(), app.type("First name", "Alex") && app.type("Last name", "Smith!"))
        // The name is checked as typed, before Submit, so the message shows without any request to
        // the server.
        assertTrue(app.screen(), app.screen().contains("Names can only contain letters, numbers, spaces, hyphens, full stops and apostrophes"))
        assertTrue(app.type("Last name", "Smith") && app.tick("I agree to the payment terms and conditions."))
        assertTrue(app.screen(), app.tap("Submit"))
        val kyc = app.screen()
        assertTrue(kyc, kyc.startsWith("== PaymentsKycActivity") && kyc.contains("Set up payouts"))
        // the onboarding page the server issues opens in the browser (this device has none)
        assertTrue(app.tap("Set up payouts"))
        // The onboarding link the server issues is handed to a browser. The test device has none,
        // so the app's toast is the only trace.
        assertEquals("No browser found", ShadowToast.getTextOfLatestToast())
        val alex = serverSignIn("alex@example.com", "password1")
        // The optional quote lets the pattern read userId whether the profile gives it as a number
        // or as a string.
        val id = Regex("\"userId\":\"?(\\d+)").find(papi("GET", "users/myProfile", alex))!!.groupValues[1]
        // The opt-in is checked on the server's user profile, which records paymentsOptedIn as
        // true.
        assertTrue(papi("GET", "user-profile-service/$id", alex).contains("\"paymentsOptedIn\":true"))
    }
}

class PaymentsRequestScreenTest : PaymentsScreens() {
    @Test
    fun theSellerOptsInFromTheChatThenRequestsPaymentAndTheOrderHasTheAmount() {
        // The conversation id is read from the buyer's channels before the seller opts in, so
        // orderOf can find the order later.
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(serverSignIn("sam@example.com", "password2")))!!.groupValues[1]
        val app = alexOptsInFromTheChat()
        // below the least amount the code takes: its message, nothing asked of the server
        assertTrue(app.type("Amount", "5") && app.tap("Continue"))
        // An amount of 5 is refused before any request; 25 is then taken.
        assertTrue(app.screen(), app.screen().contains("The amount must be at least"))
        assertTrue(app.type("Amount", "25") && app.tap("Continue"))
        // Each settle waits for a server round trip before the next tap can find its control.
        app.settle()
        assertTrue(app.screen(), app.tap("Submit"))
        app.settle()
        val order = orderOf(cid)
        // A payment request creates the order in CREATED, with the typed 25 stored as "25.00".
        assertTrue(order, order.contains("\"orderStatus\":\"CREATED\"") && order.contains("\"itemAmount\":\"25.00\""))
        // the identity check later; the chat, opened again, has the order: the seller cancels the request
        // (its confirmation: back keeps it, yes cancels it)
        assertTrue(app.tap("Maybe later"))
        app.back()
        assertTrue(app.screen(), app.tap("2020 Hyundai i30 Active"))
        // "Go back" on the confirmation keeps the request, and the next line checks the order is
        // still CREATED.
        assertTrue(app.screen(), app.tap("Cancel request") && app.tap("Go back"))
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"CREATED\""))
        assertTrue(app.tap("Cancel request") && app.tap("Yes, cancel"))
        app.settle()
        // "Yes, cancel" moves the order to CANCELLED. The chat then offers the "get paid" ribbon
        // again.
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"CANCELLED\""))
        assertTrue(app.screen(), app.screen().contains("Get paid securely through the app"))
    }
}

class PaymentsCheckoutPaySellerScreenTest : PaymentsScreens() {
    @Test
    fun withStoredCardsAndCheckoutOnTheBuyerIsWelcomedThenPaysTheSellerWithConsentAndIsRefused() {
        // Both flags switch the buyer's checkout to a welcome page ("Pay securely in person") and
        // a page headed "Pay the seller".
        overrideFlags("bPaymentsStoredCardsEnabled", "bPaymentsCheckoutEnabled")
        val cid = samOffers()
        papi("PUT", "offer", serverSignIn("alex@example.com", "password1"), """{"action":"ACCEPT","channelCid":"messaging:$cid"}""")
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit().putString("sPaymentsClientKeyTest", "test_key").commit()
        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.tap("View request"))
        assertTrue(app.screen(), app.screen().contains("Pay securely in person") && app.tap("Continue"))
        app.settle()
        // the first payment method is taken; paying without the consent ticked: the code's message
        val pay = "Pay with Credit or debit card"
        // The tap finds the button by its full label, which starts with "Pay with" followed by the
        // first payment method's name.
        assertTrue(app.screen(), app.screen().contains("Pay the seller") && app.tap(pay))
        assertTrue(app.screen(), app.screen().contains("Please agree to the payment terms and conditions to continue."))
        assertTrue(app.tick("I agree to the payment terms and conditions.") && app.tap(pay))
        app.settle()
        assertTrue(app.screen(), app.tap("Pay"))
        app.settle()
        assertTrue(app.screen(), app.screen().contains("Payment unsuccessful"))
        // The server is not told to approve payments, so the payment is refused and the order
        // stays ACCEPTED.
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"ACCEPTED\""))
    }
}

class PaymentsRequestShippingScreenTest : PaymentsScreens() {
    @Test
    fun withShippingOnTheSellerAsksForTheItemAndShippingByACarrier() {
        overrideFlags("bShippingEnabled")
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(serverSignIn("sam@example.com", "password2")))!!.groupValues[1]
        val app = alexOptsInFromTheChat()
        // Choosing "Shipping" adds required fields for the shipping cost and the carrier.
        assertTrue(app.type("Amount", "25") && app.tap("Shipping"))
        // shipping chosen without its cost and carrier: the code's messages
        assertTrue(app.tap("Continue"))
        assertTrue(app.screen(), app.screen().contains("Please enter the shipping cost") &&
            app.screen().contains("Please select a delivery provider"))
        assertTrue(app.type("Shipping cost", "10"))
        assertTrue(app.tap("Select a delivery provider") && app.tap("Australia Post"))
        assertTrue(app.tap("Continue"))
        app.settle()
        // The total adds the shipping cost to the item amount: 25 + 10 shows as $35.
        assertTrue(app.screen(), app.screen().contains("Total") && app.screen().contains("$35"))
        assertTrue(app.tick("I confirm this item can be sent by post and is not on the prohibited items list.") && app.tap("Submit"))
        app.settle()
        val order = orderOf(cid)
        // The order keeps the delivery method, with the shipping cost stored as "10.00".
        assertTrue(order, order.contains("\"deliveryMethod\":\"SHIPPING\"") && order.contains("\"shippingAmount\":\"10.00\""))
    }
}

class PaymentsShippingCheckoutScreenTest : PaymentsScreens() {
    @Test
    fun withStoredCardsTheBuyerGivesHisAddressPaysItemAndShippingAndTheSellerGetsTheAddress() {
        overrideFlags("bPaymentsStoredCardsEnabled")
        server.approvePayments()
        val alex = serverSignIn("alex@example.com", "password1")
        val id = Regex("\"userId\":\"?(\\d+)").find(papi("GET", "users/myProfile", alex))!!.groupValues[1]
        // Opts the seller in and creates the order straight on the server, skipping the chat flows
        // the other tests cover.
        papi("POST", "payment-service/opt-in", alex, """{"user_id":"$id","first_name":"Alex","last_name":"Smith"}""")
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(serverSignIn("sam@example.com", "password2")))!!.groupValues[1]
        // The order's shipping settings are what make the buyer's checkout ask for a name and a
        // delivery address.
        papi("POST", "order-service/order", alex, """{"adId":"1300000004","channelCid":"$cid","itemAmount":"25","deliveryMethod":"SHIPPING","shippingAmount":"10","shippingProviderCode":"AUSPOST"}""")
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit().putString("sPaymentsClientKeyTest", "test_key").commit()
        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.tap("View request") && app.tap("Go to checkout"))
        // on without the name and address: the code's messages
        assertTrue(app.screen(), app.tap("Continue to payment"))
        // Continuing with no address is refused with this message before any payment step.
        assertTrue(app.screen(), app.screen().contains("Delivery address is required"))
        assertTrue(app.type("Full name", "Sam Lee") &&
            app.type("Delivery address", "1 George St, Sydney NSW 2000"))
        assertTrue(app.tap("Continue to payment"))
        // The shipping amount appears on the summary, and "Pay with " matches the start of the pay
        // button's label.
        assertTrue(app.screen(), app.screen().contains("Shipping") && app.tap("Pay with "))
        for (step in listOf("Credit or debit card", "Pay")) {
            assertTrue(step + "\n" + app.screen(), app.tap(step))
            app.settle()
        }
        assertTrue(app.screen(), app.screen().contains("The seller has been notified and will ship your item soon."))
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"PAID\""))
        // back in the chat, the address goes to the seller
        assertTrue(app.tap("Done"))
        app.settle()
        // The seller's channels hold the name and address as one message joined by a JSON-escaped
        // newline, so the Kotlin string spells that escape as "\\n".
        assertTrue(serverChannels(alex), serverChannels(alex).contains("Sam Lee\\n1 George St, Sydney NSW 2000"))
    }
}

class PaymentsSellerOptInRecreatedScreenTest : PaymentsScreens() {
    @Test
    fun theOptInRecreatedUnderTheTwoFactorScreenOpensThePersonalDetailsOnItsOk() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("menu icon") && app.tap(getMenuItems()[3].title) && app.tap("Settings") && app.tap("Payments"))
        assertTrue(app.screen(), app.tap("The safer way to get paid") && app.screen().startsWith("== PaymentsOptInActivity"))
        // Keeps the current opt-in activity so its intent and saved state can be reused after the
        // two-factor screen opens over it.
        val optIn = app.top()
        assertTrue(app.screen(), app.tap("Get started"))
        // the phone ends the opt-in under the two-factor screen and builds it again from its saved state; the
        // two-factor OK reaches the new one once started, before its content is drawn
        val state = Bundle().also { InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(optIn, it) }
        // The new activity is created from that state and only started. The result can therefore
        // arrive before resume, as it does when an ended activity is rebuilt.
        val again = Robolectric.buildActivity(PaymentsOptInActivity::class.java, optIn.intent).create(state).start()
        val twoFa = Intent(optIn.getString(R.string.twofa_open_action)).setPackage(optIn.packageName)
        // Delivers the two-factor screen's OK to the rebuilt activity, using the same action name
        // the app reads from resources.
        shadowOf(again.get()).receiveResult(twoFa, Activity.RESULT_OK, null)
        again.resume().visible()
        // Walks every Compose root in the window, lays each out, and collects the test tags from
        // their unmerged semantics trees.
        fun tags() = again.get().window.decorView.all().filterIsInstance<RootForTest>().onEach { it.measureAndLayoutForTest() }
            .flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }.mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }
        // Advances the main looper by 50 ms forty times, two seconds in all, reading the tags each
        // time so pending frames and state changes are drawn.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); tags() }
        // The personal details page, tagged "personalDetails", must be shown once the rebuilt
        // opt-in handles the OK.
        assertTrue(tags().toString(), "personalDetails" in tags())
        // Ends the activity built by hand, since it is not in the app driver's own stack.
        again.pause().stop().destroy()
    }
}
