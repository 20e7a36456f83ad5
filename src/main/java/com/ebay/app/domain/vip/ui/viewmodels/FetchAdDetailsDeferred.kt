package com.ebay.app.domain.vip.ui.viewmodels

import app.ad.details.AdDetailsResult

/**
 * Loads the ad details for [adId] from the repository. Run as a deferred
 * job while the VIP loads the ad.
 */
internal suspend fun VipViewModel.fetchAdDetailsDeferred(
    adId: String
): AdDetailsResult = adRepository.fetchAdDetails(adId)
