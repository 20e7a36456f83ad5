package com.ebay.app.velbemex.repositories

import ads.dto.SellerProfileResponse

/**
 * Result of loading the seller's profile for the seller view of an ad.
 */
sealed class ProfileResult {
    data class Success(val data: SellerProfileResponse) : ProfileResult()
    data class Failure(val message: String) : ProfileResult()
}
