/*
 * Contract for removing a cached ad, or updating its status, by ad id.
 */
package com.ebay.app.domain.vip.navigation

interface SellerAdCacheManager {
    fun removeAdFromCacheById(adId: String)

    fun updateAdStatusFromCacheById(adId: String, status: String)
}
