package com.ebay.app.velbemex.viewmodels

/**
 * Duration option for a feature
 */
data class VelbeMexFeatureDuration(
    val type: String = "",
    val days: Int = 0,
    val label: String = "",
    val price: Double = 0.0,
    val formattedPrice: String = ""
)
