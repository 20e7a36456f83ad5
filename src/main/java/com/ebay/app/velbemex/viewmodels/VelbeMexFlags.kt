package com.ebay.app.velbemex.viewmodels

/**
 * Flags container
 */
data class VelbeMexFlags(
    val velbeMex: Boolean = true,
    val showPostSuccessMessage: Boolean = false,
    val showEditSuccessMessage: Boolean = false,
    val isProSellerAdmin: Boolean = false,
    val quaveRiaAllowed: Boolean = false,
    val showCarHistoryCheck: Boolean = false,
    val carsVansUtesCategory: Boolean = false,
    val jobsCategory: Boolean = false,
    val realEstateCategory: Boolean = false,
    val servicesForHireCategory: Boolean = false,
    val isExternalRealEstateListing: Boolean = false
)
