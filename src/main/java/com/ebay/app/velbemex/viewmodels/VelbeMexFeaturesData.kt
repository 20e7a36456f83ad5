package com.ebay.app.velbemex.viewmodels

/**
 * Features data container
 */
data class VelbeMexFeaturesData(
    val purchasable: List<VelbeMexPurchasableFeature> = emptyList(),
    val checkoutUrl: String = ""
)
