package com.ebay.app.syi.common.repository

import app.vehicle.params.CarAdAttributes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the update runs only when collected, then emits once.
 */
internal fun FalconPapiRepository.updateZentaLiaReportInfo(
    adId: String,
    body: CarAdAttributes
): Flow<Unit> = flow {
    syiService.updateZentaLiaReportInfo(adId, body)
    emit(Unit)
}
