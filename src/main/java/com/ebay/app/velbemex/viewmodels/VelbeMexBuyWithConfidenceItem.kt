/*
 * Describes one buy-with-confidence entry; every field defaults to empty.
 */
package com.ebay.app.velbemex.viewmodels

data class VelbeMexBuyWithConfidenceItem(
    val type: String = "",
    val value: String = "",
    val title: String = "",
    val description: String = ""
)
