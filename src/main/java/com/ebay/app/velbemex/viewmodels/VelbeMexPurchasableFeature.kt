package com.ebay.app.velbemex.viewmodels

/**
 * One add-on the seller can buy for an ad, as read from the feature metadata. [price] and
 * [formattedPrice] are those of the first duration; [durationForStatus] is the booked duration in
 * days shown on a purchased card.
 */
data class VelbeMexPurchasableFeature(
    val id: String,
    val type: String,
    val label: String,
    val description: String,
    val price: Double,
    val formattedPrice: String,
    val isBooked: Boolean,
    val durationForStatus: String?,
    val isEnabled: Boolean,
    val statusText: String?,
    val isEditable: Boolean,
    val durations: List<VelbeMexFeatureDuration>,
    val status: VelbeMexFeatureStatus,
    val defaultDuration: String?,
    val helpTitle: String,
    val helpBody: String?,
    val helpImageUrl: String?
)
