package com.ebay.app.domain.vip.ui.viewmodels

import app.ad.details.ApiResult
import app.ad.details.MakeOfferResponse

/**
 * Loads the payment offer details for [adId] from the repository. Run as a
 * deferred job next to [fetchAdDetailsDeferred] while the VIP loads the ad.
 */
internal suspend fun VipViewModel.fetchPaymentOfferDeferred(
    adId: String
): ApiResult<MakeOfferResponse> = adRepository.getPaymentOfferDetails(adId)
