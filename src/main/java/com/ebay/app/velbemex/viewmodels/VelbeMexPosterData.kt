package com.ebay.app.velbemex.viewmodels

/**
 * Every field has a default, so VelbeMexPosterData() builds an empty poster: text fields are
 * empty strings, and logo and contact fields are null.
 */
data class VelbeMexPosterData(
    val randomUserId: Long = 0,
    val posterType: String = "",
    val name: String = "",
    val profileImageUrl: String = "",
    val memberSince: String = "",
    val otherListingsUrl: String = "",
    val phoneNumberExists: Boolean = false,
    val phoneVerified: Boolean = false,
    val carDealer: Boolean = false,
    val proseller: Boolean = false,
    val dealerLogoUrl: String? = null,
    val displayCompanyLogo: Boolean = false,
    val dealerLandingPageUrl: String? = null,
    val isBusinessService: Boolean = false,
    val businessLogoUrl: String? = null,
    val trustMarkers: List<Any> = emptyList(),
    val dealerLicenceNumber: String? = null,
    val publicPhoneNumber: String? = null,
    val address: String? = null
)
