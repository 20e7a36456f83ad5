/*
 * Sends order-review analytics along two paths: discount-code actions share one builder call,
 * while checkout, purchase success and purchase failure go to sendFeatureAdEvent with the ad and
 * its purchasable features. Cancellation builds its own event whose label summarises the features.
 * Every order event is skipped silently when the OrderInfo is null. Only the page view and the
 * discount events are sent unconditionally.
 */
package app.analytics.order

import app.syi.analytics.sendFeatureAdEvent
import app.syi.ui.PurchasableFeatures
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.velderex.analytics.AnalyticsBuilder

object OrderReviewAnalytics {

    /**
     * Shared by the three discount events: the code is both the label and the discount_code
     * parameter, and each event is tagged with the DiscountCode test group and the OrderReview
     * page.
     */
    private fun trackPromoEvent(eventName: String, promoCode: String) {
        AnalyticsBuilder()
            .setPageName("OrderReview")
            .setLabel(promoCode)
            .setParam("discount_code", promoCode)
            .setTestGroup("DiscountCode")
            .trackEvent(eventName)
    }

    fun trackApplyDiscountBegin(promoCode: String) {
        trackPromoEvent("ApplyDiscountBegin", promoCode)
    }

    fun trackApplyDiscountFail(promoCode: String) {
        trackPromoEvent("ApplyDiscountFail", promoCode)
    }

    fun trackCheckout(
        orderInfo: OrderInfo?,
        paymentMethod: String,
        totalPrice: Double,
        promoCode: String,
    ) {
        // No event is sent without order info, and orderId is always null here, unlike the success
        // event, which forwards the caller's id.
        orderInfo?.let {
            sendFeatureAdEvent(
                eventName = "FeatureAdAttempt",
                action = "checkout",
                pageName = "OrderReview",
                groupName = "ecommerce",
                payment = paymentMethod,
                orderId = null,
                totalPrice = totalPrice,
                ad = it.ad,
                items = it.purchasableFeatures,
                promoCode = promoCode,
            )
        }
    }

    fun trackCancelOrder(orderInfo: OrderInfo?) {
        orderInfo?.let {
            AnalyticsBuilder()
                .setAd(it.ad)
                .setPageName("OrderReview")
                .appendLabel(PurchasableFeatures.formatFeatureSummary(it.purchasableFeatures))
                .trackEvent("FeatureAdCancel")
        }
    }

    fun trackPurchaseSuccess(
        orderInfo: OrderInfo?,
        paymentMethod: String,
        totalPrice: Double,
        orderId: Int?,
        promoCode: String,
    ) {
        orderInfo?.let {
            sendFeatureAdEvent(
                eventName = "FeatureAdSuccess",
                action = "purchase",
                pageName = "OrderReview",
                groupName = "ecommerce",
                payment = paymentMethod,
                orderId = orderId,
                totalPrice = totalPrice,
                ad = it.ad,
                items = it.purchasableFeatures,
                promoCode = promoCode,
            )
        }
    }

    fun trackOrderReviewViewed() {
        // Recorded as a page view rather than an event, and it carries no order details.
        AnalyticsBuilder().trackPage("OrderReview")
    }

    fun trackPurchaseFailure(
        orderInfo: OrderInfo?,
        paymentMethod: String,
        errorMessage: String,
        promoCode: String,
    ) {
        orderInfo?.let {
            // The total is summed from the features instead of being passed in, so features of 5.0
            // and 10.0 report 15.0, and an empty list reports 0.0.
            val amount = it.purchasableFeatures.fold(0.0) { acc, feature -> acc + feature.amount }
            // Unlike the other feature events, the error message travels as the label.
            sendFeatureAdEvent(
                eventName = "purchase_unsuccessful",
                action = "purchase_unsuccessful",
                pageName = "OrderReview",
                groupName = "ecommerce",
                payment = paymentMethod,
                orderId = null,
                totalPrice = amount,
                ad = it.ad,
                items = it.purchasableFeatures,
                label = errorMessage,
                promoCode = promoCode,
            )
        }
    }

    fun trackRemoveDiscount(promoCode: String) {
        trackPromoEvent("RemoveDiscountCode", promoCode)
    }
}
