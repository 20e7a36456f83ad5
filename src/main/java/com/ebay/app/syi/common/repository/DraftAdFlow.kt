/*
 * Loads the current draft ad in a cold flow, so each collection repeats the service call.
 */
package com.ebay.app.syi.common.repository

import app.component.SyiResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun draftAdFlow(
    repository: FalconPapiRepository
): Flow<SyiResponse> = flow {
    val response = repository.service.getDraftAd()
    emit(response)
}
