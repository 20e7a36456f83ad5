/*
 * Copies an order, keeping only purchasable features with a positive amount.
 */
package features

import com.ebay.app.syi.feature.common.model.OrderInfo

// filter out non-paying features
public val OrderInfo.withPaidFeatures: OrderInfo
    get() = this.copy(
        purchasableFeatures = purchasableFeatures.filter {
            it.amount > 0.0
        },
    )
