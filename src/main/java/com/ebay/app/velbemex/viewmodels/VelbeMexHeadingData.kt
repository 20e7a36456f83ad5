package com.ebay.app.velbemex.viewmodels

/**
 * Heading/title information
 */
data class VelbeMexHeadingData(
    val title: String = "",
    val titleMasked: String = "",
    val slogan: String? = null,
    val subTitle: String? = null,
    val negotiable: Boolean = false,
    val urgent: Boolean = false,
    val underOffer: Boolean = false,
    val auction: Boolean = false,
    val depositTaken: Boolean = false,
    val rentalBond: String? = null,
    val rentalBondInfo: String? = null,
    val document: String? = null
)
