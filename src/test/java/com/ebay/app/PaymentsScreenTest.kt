package com.ebay.app

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertTrue
import org.junit.Test

/** Offers in a conversation: the ribbon the chat draws, the buyer's answer to the seller's counter, kept by the server. */
class PaymentsScreenTest : MessagesScreens() {
    private fun papi(method: String, path: String, token: String, body: String? = null) =
        call(method, server.papiUrl() + "v2/" + path, token, body)

    @Test
    fun theBuyerSeesTheSellersCounterInTheChatAndAcceptsIt() {
        val sam = serverSignIn("sam@example.com", "password2")
        val alex = serverSignIn("alex@example.com", "password1")
        val cid = Regex("\"id\":\"(c\\d+)\"").find(serverChannels(sam))!!.groupValues[1]
        papi("POST", "offer", sam, """{"adId":"1300000004","price":"15000","channelCid":"$cid"}""")
        papi("PUT", "offer", alex, """{"action":"COUNTER","channelCid":"messaging:$cid","price":"17500"}""")

        val app = AppDriver().launch().signIn("sam@example.com", "password2")
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("bPaymentsEnabled" to true, "bMakeAnOfferEnabled" to true))
        assertTrue(app.tap("menu icon"))
        assertTrue(app.tap("My Messages"))
        assertTrue(app.tap("2020 Hyundai i30 Active"))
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
