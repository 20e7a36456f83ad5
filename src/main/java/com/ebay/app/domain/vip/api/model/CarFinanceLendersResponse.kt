package com.ebay.app.domain.vip.api.model

/**
 * The answer of PAPI finance/car/ads/{adId}/lenders (VipPapiService.carFinanceLenders). Written from its one
 * caller, which reads none of its content, so it declares no fields.
 */
class CarFinanceLendersResponse
