/*
 * String extensions that hand price formatting and price-type labels to the shared PriceFormatter.
 */
package app.listing3

import android.content.Context

// Extension function for String
fun String.formatAsPrice(
    showFraction: Boolean = true,
    showSymbol: Boolean = false
): String {
    // Unlike format3, fraction display defaults to on here.
    return PriceFormatter.shared.format3(
        this,
        showFraction,
        showSymbol
    )
}

// Extension for getting price labels
fun String.priceTypeLabel(context: Context): String =
    PriceFormatter.shared.getPriceLabel(context, this)
fun String.priceSuffix(context: Context): String =
    PriceFormatter.shared.getPriceSuffix(context, this)
