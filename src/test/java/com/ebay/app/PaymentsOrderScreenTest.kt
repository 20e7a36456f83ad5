package com.ebay.app

import org.junit.Assert.assertTrue
import org.junit.Test

/** The order after a paid offer: the seller's shipping and the buyer's inspection, from the chat's order ribbon. */
class PaymentsOrderScreenTest : PaymentsScreens() {
    /** Sam's offer accepted by Alex and paid; answers the order's reference. */
    private fun paidOrder(): String {
        val cid = samOffers()
        papi("PUT", "offer", serverSignIn("alex@example.com", "password1"), """{"action":"ACCEPT","channelCid":"messaging:$cid"}""")
        val order = papi("GET", "order-service/order?channelCid=messaging:$cid", serverSignIn("sam@example.com", "password2"))
        val ref = Regex("\"orderRef\":\"(\\w+)\"").find(order)!!.groupValues[1]
        server.paymentSettled(ref)
        return ref
    }

    private fun orderStatus(ref: String) = papi("GET", "order-service/order/info/$ref", serverSignIn("sam@example.com", "password2"))

    @Test
    fun theSellerMarksThePaidOrderShippedFromTheChat() {
        val ref = paidOrder()
        val app = openTheConversation("alex@example.com", "password1")
        println("SCREEN1\n" + app.screen())
        assertTrue(app.screen(), app.tap("Order paid"))
        println("SCREEN2\n" + app.screen())
        assertTrue(app.screen(), app.tap("Payments order button mark as shipped"))
        println("SCREEN3\n" + app.screen())
        assertTrue(app.tap("Payment request input select provider hint"))
        println("SCREEN4\n" + app.screen())
        assertTrue(app.tap("Australia Post"))
        println("SCREEN5\n" + app.screen())
        assertTrue(app.tap("Payments order button mark as shipped"))
        println("SCREEN6\n" + app.screen())
        assertTrue(app.type("Payments order tracking number", "AP123456"))
        assertTrue(app.tap("Payments order button mark as shipped"))
        println("SCREEN7\n" + app.screen())
        println("ORDER " + orderStatus(ref))
    }
}
