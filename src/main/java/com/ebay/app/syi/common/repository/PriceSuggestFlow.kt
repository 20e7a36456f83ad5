/*
 * Requests a price suggestion using the url and parameter map from the given parameter info,
 * emitting one response each time the flow is collected.
 */
package com.ebay.app.syi.common.repository

import app.pricing.suggestion.LandaNorResponse
import app.syi.fielditem.UrlParameterInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun priceSuggestFlow(
    repository: FalconPapiRepository,
    parameterInfo: UrlParameterInfo
): Flow<LandaNorResponse> = flow {
    val response = repository.service.getLandaNor(parameterInfo.url, parameterInfo.parameterMap)
    emit(response)
}
