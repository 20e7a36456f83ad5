package com.ebay.app.syi.common.repository

import app.component.SyiUiDataResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun draftAdFlow(
    repository: FalconPapiRepository
): Flow<SyiUiDataResponse> = flow {
    // A failed request throws to the collector instead of emitting anything.
    val response = repository.service.getDraftAd()
    emit(response)
}
