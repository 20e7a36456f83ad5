/*
 * Emits draft ad info from a single service call, made again whenever the flow is collected.
 */
package com.ebay.app.syi.common.repository

import com.ebay.app.syi.pre.viewmodel.DraftAdModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun draftAdInfoFlow(
    repository: FalconPapiRepository
): Flow<DraftAdModel> = flow {
    emit(repository.service.getDraftAdInfo())
}
