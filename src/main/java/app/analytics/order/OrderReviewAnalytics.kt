package app.analytics.order

import app.syi.analytics.sendFeatureAdEvent
import app.syi.ui.PurchasableFeatures
import com.ebay.app.syi.feature.common.model.OrderInfo
import com.velderex.analytics.AnalyticsBuilder

object OrderReviewAnalytics {

    /**
     * The promo code goes out twice, as the event label and as the discount_code parameter.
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

    /**
     * Sends nothing when orderInfo is null. The same holds for cancel, success and failure
     * tracking.
     */
    fun trackCheckout(
        orderInfo: OrderInfo?,
        paymentMethod: String,
        totalPrice: Double,
        promoCode: String,
    ) {
        orderInfo?.let {
            sendFeatureAdEvent(
                keyEvent = "FeatureAdAttempt",
                analyticsAction = "checkout",
                ehfPageName = "OrderReview",
                ehfFeatureType = "ecommerce",
                paymentType = paymentMethod,
                purchaseOrderId = null,
                totalPrice = totalPrice,
                ad = it.ad,
                purchasableFeatures = it.purchasableFeatures,
                discountCode = promoCode,
            )
        }
    }

    fun trackCancelOrder(orderInfo: OrderInfo?) {
        orderInfo?.let {
            AnalyticsBuilder()
                .setAdDetails(it.ad)
                .setPageName("OrderReview")
                .appendLabel(PurchasableFeatures.formatter.format(it.purchasableFeatures))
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
                keyEvent = "FeatureAdSuccess",
                analyticsAction = "purchase",
                ehfPageName = "OrderReview",
                ehfFeatureType = "ecommerce",
                paymentType = paymentMethod,
                purchaseOrderId = orderId,
                totalPrice = totalPrice,
                ad = it.ad,
                purchasableFeatures = it.purchasableFeatures,
                discountCode = promoCode,
            )
        }
    }

    /**
     * This is the only tracking call here that needs no order info, so it always fires.
     */
    fun trackOrderReviewViewed() {
        AnalyticsBuilder().trackPage("OrderReview")
    }

    fun trackPurchaseFailure(
        orderInfo: OrderInfo?,
        paymentMethod: String,
        errorMessage: String,
        promoCode: String,
    ) {
        // The total is not passed in, so it is summed from the feature amounts. For example,
        // features of 2.5 and 4.0 give 6.5, and an empty list gives 0.0.
        orderInfo?.let {
            val amount = it.purchasableFeatures.fold(0.0) { acc, feature -> acc + feature.amount }
            sendFeatureAdEvent(
                keyEvent = "purchase_unsuccessful",
                analyticsAction = "purchase_unsuccessful",
                ehfPageName = "OrderReview",
                ehfFeatureType = "ecommerce",
                paymentType = paymentMethod,
                purchaseOrderId = null,
                totalPrice = amount,
                ad = it.ad,
                purchasableFeatures = it.purchasableFeatures,
                errorReason = errorMessage,
                discountCode = promoCode,
            )
        }
    }

    fun trackRemoveDiscount(promoCode: String) {
        trackPromoEvent("RemoveDiscountCode", promoCode)
    }
}
