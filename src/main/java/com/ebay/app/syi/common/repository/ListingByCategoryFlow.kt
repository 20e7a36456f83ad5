/*
 * Fetches listing form data for a category, choosing the lookup by whether the request carries an
 * ad id.
 */
package com.ebay.app.syi.common.repository

import app.component.SyiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun listingByCategoryFlow(
    repository: FalconPapiRepository,
    request: GetSyiUiDataRequest
): Flow<SyiResponse> = flow {
    // A null or empty ad id sends state, rego, similar ad and location, while a present ad id
    // sends only category and ad id.
    if (request.adId.isNullOrEmpty()) {
        emit(repository.service.listingByCategory(request.categoryId, request.state, request.rego, request.similarAdId, request.locationId))
    } else {
        emit(repository.service.listingByCategoryAndAd(request.categoryId, request.adId))
    }
}
