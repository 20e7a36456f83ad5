/*
 * Splits ad slots by targetURL: an empty URL marks a banner slot and a non-empty one a web-view
 * slot; the has-checks stop at the first match.
 */
package com.ebay.app.common.models.ad.adTabs

fun List<AdSlot>.getAllBannerAdSlots(): List<AdSlot> {
    return this.filter { slot -> slot.targetURL.isEmpty() }
}

fun List<AdSlot>.getAllWebViewAdSlots(): List<AdSlot> {
    return this.filter { slot -> slot.targetURL.isNotEmpty() }
}

fun List<AdSlot>.hasBannerAdSlots(): Boolean {
    return any { adSlot -> adSlot.targetURL.isEmpty() }
}

fun List<AdSlot>.hasWebViewAdSlots(): Boolean {
    return any { adSlot -> adSlot.targetURL.isNotEmpty() }
}
