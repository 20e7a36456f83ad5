package com.ebay.app.velbemex.viewmodels

import ads.dto.SellerProfileResponse

/**
 * The seller's profile on the seller view of an ad: loading, loaded (data) or failed (error).
 */
data class SellerProfileState(
    val isLoading: Boolean = false,
    val data: SellerProfileResponse? = null,
    val error: String? = null,
)
