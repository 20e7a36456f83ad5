package com.ebay.app

import org.junit.Assert.assertTrue
import org.junit.Test

/** The order after a paid offer, opened from the chat's order ribbon: the seller's shipping, the buyer's inspection. */
abstract class PaymentsOrderScreens : PaymentsScreens() {
    /** Sam's offer accepted by Alex and paid; answers the order's reference. */
    protected fun paidOrder(): String {
        val cid = samOffers()
        papi("PUT", "offer", serverSignIn("alex@example.com", "password1"), """{"action":"ACCEPT","channelCid":"messaging:$cid"}""")
        val order = papi("GET", "order-service/order?channelCid=messaging:$cid", serverSignIn("sam@example.com", "password2"))
        val ref = Regex("\"orderRef\":\"(\\w+)\"").find(order)!!.groupValues[1]
        server.paymentSettled(ref)
        return ref
    }

    /** Alex ships the paid order and the carrier delivers it; Sam opens the inspection from the order page. */
    protected fun samInspectsTheDeliveredOrder(): Pair<String, AppDriver> {
        val ref = paidOrder()
        papi("POST", "shipping-service/shipping/shipping-info", serverSignIn("alex@example.com", "password1"),
            """{"order_ref":"$ref","ad_id":"1300000004","tracking_number":"AP1","shipping_provider_code":"AUSPOST"}""")
        server.parcelDelivered(ref)
        val app = openTheConversation("sam@example.com", "password2")
        assertTrue(app.screen(), app.tap("Order delivered"))
        assertTrue(app.screen(), app.tap("Inspect delivery"))
        assertTrue(app.screen(), app.tap("Start inspection"))
        return ref to app
    }

    /** The inspection page's state reaches the screen a few frames after a tap. */
    protected fun shows(app: AppDriver, text: String): Boolean {
        repeat(5) { if (!app.screen().contains(text)) app.settle() }
        return app.screen().contains(text)
    }

    protected fun order(ref: String) = papi("GET", "order-service/order/info/$ref", serverSignIn("sam@example.com", "password2"))
}

class PaymentsOrderScreenTest : PaymentsOrderScreens() {
    @Test
    fun theSellerMarksThePaidOrderShippedFromTheChat() {
        val ref = paidOrder()
        val app = openTheConversation("alex@example.com", "password1")
        assertTrue(app.screen(), app.tap("Order paid"))
        // the order page also offers to mark the ad sold
        assertTrue(app.screen(), shows(app, "Mark as sold"))
        assertTrue(app.tap("Select a delivery provider"))
        assertTrue(app.screen(), app.tap("Australia Post"))
        // no tracking number: the code's message, nothing sent
        assertTrue(app.tap("Mark as shipped"))
        assertTrue(app.screen(), app.screen().contains("Tracking number cannot be empty"))
        assertTrue(order(ref).contains("\"orderStatus\":\"PAID\""))

        assertTrue(app.type("Tracking number", "AP123456"))
        assertTrue(app.tap("Mark as shipped"))
        val shipped = order(ref)
        assertTrue(shipped, shipped.contains("\"orderStatus\":\"SHIPPED\"") && shipped.contains("\"trackingNumber\":\"AP123456\"")
            && shipped.contains("\"providerName\":\"Australia Post\""))
    }
}

class PaymentsOrderReleaseScreenTest : PaymentsOrderScreens() {
    @Test
    fun theBuyerInspectsTheDeliveredItemAndReleasesTheFunds() {
        val (ref, app) = samInspectsTheDeliveredOrder()
        // no answer chosen: the code's message, nothing sent
        assertTrue(app.tap("Release funds"))
        assertTrue(app.screen(), shows(app, "Please select an option"))
        assertTrue(order(ref).contains("\"orderStatus\":\"DELIVERED\""))

        assertTrue(app.tap("Yes"))
        assertTrue(app.tap("Release funds"))
        assertTrue(app.screen(), shows(app, "Funds released"))
        assertTrue(order(ref).contains("\"orderStatus\":\"COMPLETED\""))
    }
}

class PaymentsOrderDisputeScreenTest : PaymentsOrderScreens() {
    @Test
    fun theBuyerLodgesADisputeWithAValidContactEmail() {
        val (ref, app) = samInspectsTheDeliveredOrder()
        assertTrue(app.tap("No"))
        assertTrue(app.screen(), app.tap("Yes", 1))
        // an e-mail the code refuses: its message, nothing sent
        assertTrue(app.type("Contact email", "sam@"))
        assertTrue(app.tap("Lodge dispute"))
        assertTrue(app.screen(), shows(app, "Please enter a valid email address"))

        assertTrue(app.type("Contact email", "sam@example.com"))
        assertTrue(app.tap("Lodge dispute"))
        assertTrue(app.screen(), shows(app, "Lodge a dispute?"))
        assertTrue(app.screen(), app.tap("Lodge dispute", 1))
        assertTrue(app.screen(), shows(app, "Payment paused"))
        assertTrue(order(ref).contains("\"orderStatus\":\"DISPUTED\""))
    }
}
