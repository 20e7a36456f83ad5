/*
 * Converts a purchasable-item order into a payment post body. Each item ordered for each ad id
 * becomes a feature identifier. The promo code, payment token, device data and payment type are
 * then copied from the order.
 */
package app.feature.formatting

import com.ebay.app.quaveRia.models.PurchasableItem
import com.ebay.app.quaveRia.models.PurchasableItemOrder
import payment.checkout.FeatureIdentifier
import payment.checkout.PostBody

class PurchaseOrderMapper {

    private fun toOrderItem(purchasableItem: PurchasableItem,
                            adId: String): FeatureIdentifier {
        val name = purchasableItem.name
        // An ad id that isn't a number becomes -1 instead of throwing, e.g. "abc" gives -1.
        val id = adId.toLongOrNull() ?: -1L
        // A duration that isn't an integer becomes 0, e.g. "" or "7d" gives 0.
        val duration = purchasableItem.duration.toIntOrNull() ?: 0
        return FeatureIdentifier(name, id, duration)
    }

    fun toOrderRequest(purchasableItemOrder: PurchasableItemOrder): PostBody {
        val featureIdentifiers = mutableListOf<FeatureIdentifier>()
        // Identifiers are grouped by ad, in the order orderedAdIds yields the ids.
        for (adId in purchasableItemOrder.orderedAdIds) {
            purchasableItemOrder.getOrderedItemsForAd(adId).forEach {
                val orderItem = toOrderItem(it, adId)
                featureIdentifiers.add(orderItem)
            }
        }
        val promoCode = purchasableItemOrder.promotionCode
        val paymentToken = purchasableItemOrder.braintreePaymentNonce
        val deviceData = purchasableItemOrder.deviceDataJson
        // This is null when the order has no payment method.
        val paymentType = purchasableItemOrder.paymentMethod?.type

        return PostBody(featureIdentifiers, promoCode, paymentToken, deviceData, paymentType)
    }
}
