package com.ebay.app

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.velderex.drawermenu.ui.getMenuItems
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Offers in a conversation: the ribbon the chat draws and the answers to an offer, kept by the server. */
abstract class PaymentsScreens : MessagesScreens() {
    protected fun papi(method: String, path: String, token: String, body: String? = null) =
        call(method, server.papiUrl() + "v2/" + path, token, body)

    /** Sam's offer on Alex's Hyundai in their conversation; answers the conversation's id. */
    protected fun samOffers(): String {
        val sam = serverSignIn("sam@example.com", "password2")
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(sam))!!.groupValues[1]
        papi("POST", "offer", sam, """{"adId":"1300000004","price":"15000","channelCid":"$cid"}""")
        return cid
    }

    protected fun openTheConversation(email: String, password: String): AppDriver {
        val app = AppDriver().launch().signIn(email, password)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("bPaymentsEnabled" to true, "bMakeAnOfferEnabled" to true))
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        assertTrue(app.tap("2020 Hyundai i30 Active"))
        return app
    }

    /** Sam's offer accepted by Alex: the chat's pay button opens the checkout; the item checked, Sam proceeds and picks the card. */
    protected fun payForTheAcceptedOffer(): Pair<AppDriver, String> {
        val cid = samOffers()
        papi("PUT", "offer", serverSignIn("alex@example.com", "password1"), """{"action":"ACCEPT","channelCid":"messaging:$cid"}""")
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit().putString("sPaymentsClientKeyTest", "test_key").commit()
        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.screen(), app.tap("Messages button view request"))
        assertTrue(app.screen(), app.screen().startsWith("== PaymentsCheckoutActivity"))
        assertTrue(app.tick("Payments inspect check"))
        // each step waits on the server and a page's animation: a second settle
        for (step in listOf("Payments button continue", "Payments button proceed payment", "Credit or debit card", "Pay")) {
            assertTrue(step + "\n" + app.screen(), app.tap(step))
            app.settle()
        }
        return app to cid
    }

    /** Alex opts in to payments from the chat's "get paid" ribbon (two-factor code, his name); the request opens. */
    protected fun alexOptsInFromTheChat(): AppDriver {
        val app = openTheConversation("alex@example.com", "password1")
        assertTrue(app.screen(), app.tap("Messages ribbon get paid") && app.tap("Payments button get started"))
        assertTrue(app.screen(), app.type("Verification code", server.lastCodeSentTo("0400000001")!!))
        assertTrue(app.type("Optin label first name", "Alex") && app.type("Optin label last name", "Smith") && app.tick("Optin check tnc"))
        // the opt-in's success page hands back to the chat, which opens the request
        assertTrue(app.screen(), app.tap("Payments button submit") && app.tap("Payments button continue"))
        assertTrue(app.screen(), app.screen().startsWith("== PaymentsRequestActivity"))
        return app
    }

    protected fun orderOf(cid: String) = papi("GET", "order-service/order?channelCid=messaging:$cid", serverSignIn("sam@example.com", "password2"))
}

class PaymentsScreenTest : PaymentsScreens() {
    @Test
    fun theBuyerSeesTheSellersCounterInTheChatAndAcceptsIt() {
        val cid = samOffers()
        val sam = serverSignIn("sam@example.com", "password2")
        papi("PUT", "offer", serverSignIn("alex@example.com", "password1"), """{"action":"COUNTER","channelCid":"messaging:$cid","price":"17500"}""")

        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.screen(), app.tap("Messages ribbon counter received"))
        val counter = app.screen()
        assertTrue(counter, counter.startsWith("== RespondToCounterOfferActivity") && counter.contains("17,500"))

        // no answer chosen: the code's message, nothing sent
        assertTrue(app.tap("Payments button continue"))
        assertTrue(app.screen(), app.screen().contains("Payment radio error"))
        assertTrue(papi("GET", "offer/messaging:$cid", sam).contains("\"status\":\"COUNTERED\""))

        assertTrue(app.tap("Make an offer radio accept new amount"))
        assertTrue(app.tap("Payments button continue"))
        assertTrue(app.screen(), app.screen().startsWith("== MessageListActivity"))
        assertTrue(papi("GET", "offer/messaging:$cid", sam).contains("\"status\":\"ACCEPTED\""))
    }
}

class PaymentsSellerScreenTest : PaymentsScreens() {
    @Test
    fun theSellerOpensTheOfferFromTheChatAndAcceptsIt() {
        val cid = samOffers()
        val app = openTheConversation("alex@example.com", "password1")
        assertTrue(app.screen(), app.tap("Messages ribbon offer received"))
        assertTrue(app.screen(), app.tap("Make an offer button unlock offer"))
        assertTrue(app.screen(), app.screen().contains("15,000"))
        assertTrue(app.tap("Make an offer button respond"))
        val respond = app.screen()
        assertTrue(respond, respond.contains("Item price") && respond.contains("Make an offer radio accept"))

        // no answer chosen: the code's message, nothing sent
        assertTrue(app.tap("Payments button submit"))
        assertTrue(app.screen(), app.screen().contains("Payment radio error"))

        assertTrue(app.tap("Make an offer radio accept"))
        assertTrue(app.tap("Payments button submit"))
        assertTrue(app.screen(), app.screen().startsWith("== MessageListActivity"))
        assertTrue(papi("GET", "offer/messaging:$cid", serverSignIn("alex@example.com", "password1")).contains("\"status\":\"ACCEPTED\""))
    }
}

class PaymentsSellerCounterScreenTest : PaymentsScreens() {
    @Test
    fun theSellerCountersTheOfferWithinTheCodesLimits() {
        val cid = samOffers()
        val app = openTheConversation("alex@example.com", "password1")
        assertTrue(app.tap("Messages ribbon offer received"))
        assertTrue(app.tap("Make an offer button unlock offer"))
        assertTrue(app.tap("Make an offer button respond"))
        assertTrue(app.tap("Make an offer radio request as counter"))
        // above the highest amount the code takes: its message, nothing sent
        assertTrue(app.type("Make an offer offer amount label", "20000"))
        assertTrue(app.tap("Payments button continue"))
        assertTrue(app.screen(), app.screen().contains("Make an offer error max amount: 15000"))

        assertTrue(app.type("Make an offer offer amount label", "14900"))
        assertTrue(app.tap("Payments button continue"))
        assertTrue(app.screen(), app.screen().contains("Make an offer review your offer"))
        assertTrue(app.tap("Payments button submit"))
        assertTrue(app.screen(), app.screen().startsWith("== MessageListActivity"))
        val offer = papi("GET", "offer/messaging:$cid", serverSignIn("alex@example.com", "password1"))
        assertTrue(offer, offer.contains("\"status\":\"COUNTERED\"") && offer.contains("\"price\":\"14900.00\""))
    }
}

class PaymentsCheckoutScreenTest : PaymentsScreens() {
    @Test
    fun thePaymentServiceRefusesByDefaultAndTheOrderStaysUnpaid() {
        val (app, cid) = payForTheAcceptedOffer()
        assertTrue(app.screen(), app.screen().contains("Payments checkout failure title"))
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"ACCEPTED\""))
    }
}

class PaymentsCheckoutPaidScreenTest : PaymentsScreens() {
    @Test
    fun anApprovedPaymentPaysTheOrder() {
        server.approvePayments()
        val (app, cid) = payForTheAcceptedOffer()
        assertTrue(app.screen(), app.screen().contains("Payments checkout success title"))
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"PAID\""))
    }
}

class PaymentsSellerOptInScreenTest : PaymentsScreens() {
    @Test
    fun theSellerOptsInFromSettingsWithTheCodeAndHisNameThenStartsTheIdentityCheck() {
        val app = AppDriver().launch().signIn("alex@example.com", "password1")
        assertTrue(app.tap("menu icon") && app.tap(getMenuItems()[3].title) && app.tap("Settings") && app.tap("Payments"))
        assertTrue(app.screen(), app.tap("Optin intro title"))
        assertTrue(app.screen(), app.tap("Payments button get started"))
        // the two-factor step first: the code sent to Alex's phone (the full code is taken as typed)
        assertTrue(app.screen(), app.type("Verification code", server.lastCodeSentTo("0400000001")!!))
        // a last name with a character the code refuses: its message
        assertTrue(app.screen(), app.type("Optin label first name", "Alex") && app.type("Optin label last name", "Smith!"))
        assertTrue(app.screen(), app.screen().contains("Optin name error"))
        assertTrue(app.type("Optin label last name", "Smith") && app.tick("Optin check tnc"))
        assertTrue(app.screen(), app.tap("Payments button submit"))
        val kyc = app.screen()
        assertTrue(kyc, kyc.startsWith("== PaymentsKycActivity") && kyc.contains("Kyc button payout"))
        // the onboarding page the server issues opens in the browser (this device has none)
        assertTrue(app.tap("Kyc button payout"))
        assertEquals("No browser found", ShadowToast.getTextOfLatestToast())
        val alex = serverSignIn("alex@example.com", "password1")
        val id = Regex("\"userId\":\"?(\\d+)").find(papi("GET", "users/myProfile", alex))!!.groupValues[1]
        assertTrue(papi("GET", "user-profile-service/$id", alex).contains("\"paymentsOptedIn\":true"))
    }
}

class PaymentsRequestScreenTest : PaymentsScreens() {
    @Test
    fun theSellerOptsInFromTheChatThenRequestsPaymentAndTheOrderHasTheAmount() {
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(serverSignIn("sam@example.com", "password2")))!!.groupValues[1]
        val app = alexOptsInFromTheChat()
        // below the least amount the code takes: its message, nothing asked of the server
        assertTrue(app.type("Payment request input label", "5") && app.tap("Payments button continue"))
        assertTrue(app.screen(), app.screen().contains("Payment request error min amount"))
        assertTrue(app.type("Payment request input label", "25") && app.tap("Payments button continue"))
        app.settle()
        assertTrue(app.screen(), app.tap("Payments button submit"))
        app.settle()
        val order = orderOf(cid)
        assertTrue(order, order.contains("\"orderStatus\":\"CREATED\"") && order.contains("\"itemAmount\":\"25.00\""))
        // the identity check later; the chat, opened again, has the order: the seller cancels the request
        // (its confirmation: back keeps it, yes cancels it)
        assertTrue(app.tap("Kyc button later"))
        app.back()
        assertTrue(app.screen(), app.tap("2020 Hyundai i30 Active"))
        assertTrue(app.screen(), app.tap("Messages button cancel request") && app.tap("Messages button back"))
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"CREATED\""))
        assertTrue(app.tap("Messages button cancel request") && app.tap("Messages button yes"))
        app.settle()
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"CANCELLED\""))
        assertTrue(app.screen(), app.screen().contains("Messages ribbon get paid"))
    }
}

class PaymentsCheckoutPaySellerScreenTest : PaymentsScreens() {
    @Test
    fun withStoredCardsAndCheckoutOnTheBuyerIsWelcomedThenPaysTheSellerWithConsentAndIsRefused() {
        overrideFlags("bPaymentsStoredCardsEnabled", "bPaymentsCheckoutEnabled")
        val cid = samOffers()
        papi("PUT", "offer", serverSignIn("alex@example.com", "password1"), """{"action":"ACCEPT","channelCid":"messaging:$cid"}""")
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit().putString("sPaymentsClientKeyTest", "test_key").commit()
        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.tap("Messages button view request"))
        assertTrue(app.screen(), app.screen().contains("Payments welcome handover title") && app.tap("Payments button continue"))
        app.settle()
        // the first payment method is taken; paying without the consent ticked: the code's message
        val pay = "Payments button use payment method: Credit or debit card"
        assertTrue(app.screen(), app.screen().contains("Payments checkout pay seller") && app.tap(pay))
        assertTrue(app.screen(), app.screen().contains("Payments checkout consent error"))
        assertTrue(app.tick("Payments checkout consent") && app.tap(pay))
        app.settle()
        assertTrue(app.screen(), app.tap("Pay"))
        app.settle()
        assertTrue(app.screen(), app.screen().contains("Payments checkout failure title"))
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"ACCEPTED\""))
    }
}

class PaymentsRequestShippingScreenTest : PaymentsScreens() {
    @Test
    fun withShippingOnTheSellerAsksForTheItemAndShippingByACarrier() {
        overrideFlags("bShippingEnabled")
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(serverSignIn("sam@example.com", "password2")))!!.groupValues[1]
        val app = alexOptsInFromTheChat()
        assertTrue(app.type("Payment request input label", "25") && app.tap("Payment request radio shipping"))
        // shipping chosen without its cost and carrier: the code's messages
        assertTrue(app.tap("Payments button continue"))
        assertTrue(app.screen(), app.screen().contains("Payment request input shipping cost required") &&
            app.screen().contains("Payment request input delivery provider required"))
        assertTrue(app.type("Payment request input shipping cost label", "10"))
        assertTrue(app.tap("Payment request input select provider hint") && app.tap("Australia Post"))
        assertTrue(app.tap("Payments button continue"))
        app.settle()
        assertTrue(app.screen(), app.screen().contains("Payment request total") && app.screen().contains("$35"))
        assertTrue(app.tick("Payment request declaration delivery") && app.tap("Payments button submit"))
        app.settle()
        val order = orderOf(cid)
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
        papi("POST", "payment-service/opt-in", alex, """{"user_id":"$id","first_name":"Alex","last_name":"Smith"}""")
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(serverSignIn("sam@example.com", "password2")))!!.groupValues[1]
        papi("POST", "order-service/order", alex, """{"adId":"1300000004","channelCid":"$cid","itemAmount":"25","deliveryMethod":"SHIPPING","shippingAmount":"10","shippingProviderCode":"AUSPOST"}""")
        RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG_OVERRIDES", 0).edit().putString("sPaymentsClientKeyTest", "test_key").commit()
        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.tap("Messages button view request") && app.tap("Payments button checkout"))
        // on without the name and address: the code's messages
        assertTrue(app.screen(), app.tap("Payments button continue payment"))
        assertTrue(app.screen(), app.screen().contains("Payments checkout shipping details error: Payments checkout shipping address title"))
        assertTrue(app.type("Payments checkout shipping name title", "Sam Lee") &&
            app.type("Payments checkout shipping address title", "1 George St, Sydney NSW 2000"))
        assertTrue(app.tap("Payments button continue payment"))
        assertTrue(app.screen(), app.screen().contains("Payments checkout shipping cost") && app.tap("Payments button use payment method: "))
        for (step in listOf("Credit or debit card", "Pay")) {
            assertTrue(step + "\n" + app.screen(), app.tap(step))
            app.settle()
        }
        assertTrue(app.screen(), app.screen().contains("Payments checkout success message shipping"))
        assertTrue(orderOf(cid).contains("\"orderStatus\":\"PAID\""))
        // back in the chat, the address goes to the seller
        assertTrue(app.tap("Payments button done"))
        app.settle()
        assertTrue(serverChannels(alex), serverChannels(alex).contains("Sam Lee\\n1 George St, Sydney NSW 2000"))
    }
}
