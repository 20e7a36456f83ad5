/*
 * Wraps a registration lookup by state and rego in a cold flow that emits one response.
 */
package com.ebay.app.syi.common.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun carInfoFlow(
    repository: FalconPapiRepository,
    state: String,
    rego: String
): Flow<ml.CarListing> = flow {
    val response = repository.service.regoLookup(state, rego)
    emit(response)
}
