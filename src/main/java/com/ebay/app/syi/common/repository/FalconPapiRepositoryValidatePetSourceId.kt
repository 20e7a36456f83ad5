package com.ebay.app.syi.common.repository

import app.syi.fielditem.UrlParameterInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal fun FalconPapiRepository.validatePetSourceId(
    parameterInfo: UrlParameterInfo
): Flow<String?> = flow {
    emit(syiService.validatePetSourceId(parameterInfo.url, parameterInfo.parameterMap))
}.map { response ->
    if (response.valid == true) {
        null
    } else {
        response.exceptionMessage
            ?: "Something wrong with verifying pet source id"
    }
}
