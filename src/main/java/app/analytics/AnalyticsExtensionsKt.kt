/*
 * Adds chainable extensions to AnalyticsBuilder that turn app models into calls on its setters and
 * return the same builder. Ads go through toAdDetails, and search parameters are copied field by
 * field. A purchase order is expanded by looking up each ordered ad in the AdRepository2
 * singleton, turning each of that ad's ordered items into one ProductData, and then making a
 * single setTransaction call.
 */
@file:JvmName("AnalyticsExtensionsKt")

package app.analytics

import analytics3.ProductData
import com.ebay.app.common.models.ad.Ad
import com.ebay.app.quaveRia.models.PurchasableItemOrder
import com.ebay.app.search.models.SearchParameters
import com.velderex.analytics.AnalyticsBuilder
import repository.AdRepository2

/**
 * File containing all project specific builder extensions for the analytics library
 *
 */

// This function takes an ad and adds it's details to current builder
fun AnalyticsBuilder.withAdDetails(ad: Ad?): AnalyticsBuilder {
    // A null ad passes null to setAdDetails rather than skipping the call.
    return this.setAdDetails(ad?.toAdDetails())
}

fun AnalyticsBuilder.withPurchaseItems(
    purchasableItemsOrder: PurchasableItemOrder?,
    sourcePage: String,
    paymentType: String,
    action: String
): AnalyticsBuilder {
        // With a null order the builder is returned untouched and setTransaction is not called.
        if (purchasableItemsOrder != null) {
            val productData = mutableListOf<ProductData>()
            purchasableItemsOrder.orderedAdIds.forEach {
                // Ids the repository cannot resolve are skipped, so the product list can be
                // shorter than the order while the order total passed below stays unchanged.
                AdRepository2.getInstance().getAd(it)?.let { ad ->
                    purchasableItemsOrder.getOrderedItemsForAd(ad.id).forEach { item ->
                        val name = item.name
                        val product = item.name
                        val category = ad.categoryId ?: ""
                        val brand = ad.locationId ?: ""
                        val id = ad.id
                        val code = item.promotionCode
                        // A missing amount becomes 0.0 and a missing duration becomes 0 for
                        // variant; every item is sent with quantity 1.
                        val price = item.amount?.toDouble() ?: 0.0
                        val quantity = 1
                        val variant = item.duration?.toInt() ?: 0

                        productData.add(
                            ProductData(
                                name,
                                product,
                                category,
                                brand,
                                id,
                                code,
                                price,
                                quantity,
                                variant
                            )
                        )
                    }
                }
            }
            // This runs even when no ad resolved, in which case it sends an empty product list
            // along with the full order total.
            this.setTransaction(
                productData,
                sourcePage,
                paymentType,
                action,
                purchasableItemsOrder.transactionId,
                purchasableItemsOrder.orderTotal.toDouble(),
                ""
            )
        }
    return this
}

fun AnalyticsBuilder.withSearchParams(params: SearchParameters): AnalyticsBuilder {
    return this.setSearchParams(
        params.categoryId,
        params.formattedLocationIds,
        params.keyword,
        null,
        "20",
        null,
        params.maxDistance,
        params.sortType
    )
}
