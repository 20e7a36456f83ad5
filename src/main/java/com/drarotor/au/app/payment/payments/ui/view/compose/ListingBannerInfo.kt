/*
 * Holds a listing's banner fields as strings that default to empty, and builds the banner's price
 * text. The price becomes a dollar amount plus an optional suffix, or falls back to a price type
 * label.
 */
package com.drarotor.au.app.payment.payments.ui.view.compose

import android.content.Context
import app.listing3.formatAsPrice
import app.listing3.priceSuffix
import app.listing3.priceTypeLabel
import app.ui.nullIfBlank

data class ListingBannerInfo(
    val id: String = "",
    val title: String = "",
    val image: String = "",
    val price: String = "",
    val priceType: String = "",
    val shippingAmount: String = "",
    val location: String = "",
) {
    fun formatPrice(context: Context): Pair<String, String?> {
        return price
            .formatAsPrice()
            .nullIfBlank()
            ?.let {
                // The template "$$it" puts a literal dollar sign before the formatted value, so
                // "12.50" becomes "$12.50".
                val price = "$$it"
                val suffix = priceType.priceSuffix(context).nullIfBlank()

                Pair(price, suffix)
            }
            ?: Pair(priceType.priceTypeLabel(context), null)
    }
}
