package com.ebay.app.common.utils

/**
 * Price text helpers for the price views.
 */
object PriceUtils {
    /** Longest price value (in characters) still shown in the short-price font size. */
    private const val SHORT_PRICE_MAX_LENGTH = 6

    /**
     * True when the price value is short enough for the short-price font size; no value counts as
     * short. (The price views in the tree give both sizes the same value.)
     */
    @JvmStatic
    fun isShortPrice(priceValue: String?): Boolean = (priceValue?.length ?: 0) <= SHORT_PRICE_MAX_LENGTH

    /** True when the price value is a number of at least [threshold]; an empty or unreadable price is not. */
    @JvmStatic
    fun meetsPriceThreshold(priceValue: String?, threshold: Int): Boolean =
        priceValue?.replace(",", "")?.toDoubleOrNull()?.let { it >= threshold } == true
}
