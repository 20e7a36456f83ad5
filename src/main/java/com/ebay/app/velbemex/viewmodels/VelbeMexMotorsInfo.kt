/*
 * Carries an optional ppsrUuid, a ppsr flag and buy-with-confidence items.
 */
package com.ebay.app.velbemex.viewmodels

data class VelbeMexMotorsInfo(
    val ppsrUuid: String?,
    val ppsr: Boolean,
    val buyWithConfidence: List<VelbeMexBuyWithConfidenceItem>,
)
