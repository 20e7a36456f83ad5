package com.ebay.app.velbemex.viewmodels

/**
 * Finance information
 */
data class VelbeMexFinance(
    val weeklyPayment: String = "",
    val interestRate: String = "",
    val comparisonRate: String = "",
    val inquireNowUrl: String = ""
)
