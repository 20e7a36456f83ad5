/*
 * Builds one tracking label from purchased items, numbering each item that has both a name and an
 * amount and joining name and formatted price pairs with semicolons. The order overload first
 * gathers items ad by ad, then delegates to the list overload.
 */
package com.ebay.app.quaveRia.models

import app.payment.formatAmount

object PurchasableItemOrderHelper {
    @JvmStatic
    fun getTrackingLabel(order: PurchasableItemOrder): String? {
        val features: MutableList<PurchasableItem> = ArrayList()
        for (adId in order.orderedAdIds) {
            // The non-null assertion throws if an ordered ad id has no item list.
            features.addAll(order.getOrderedItemsForAd(adId)!!)
        }
        return getTrackingLabel(features)
    }

    fun getTrackingLabel(purchasableFeatureList: List<PurchasableItem>): String? {
        var trackingLabel = ""

        // feature1:gallery;price:$2.00;feature2:highlight;price:$3.00;feature3:velocity;price:$7.00
        var counter = 1
        for (purchasableFeature in purchasableFeatureList) {
            val amount = purchasableFeature.amount
            val featureName = purchasableFeature.name
            // Items missing an amount or name are skipped without using a number, so three items
            // with the middle one unnamed give feature1 and feature2.
            if (amount != null && featureName != null) {
                val delimiter = if (trackingLabel.isEmpty()) "" else ";"

                trackingLabel += (delimiter + "feature" + counter + ":" + featureName
                        + ";price:$" + amount.formatAmount())

                counter++
            }
        }

        // An empty list, or one where no item qualifies, gives null rather than an empty string.
        return if (trackingLabel.isNotEmpty()) trackingLabel else null
    }
}
