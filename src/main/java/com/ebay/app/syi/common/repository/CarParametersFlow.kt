/*
 * Fetches car parameters from the given url with query options in a cold flow, emitting one JSON
 * element per collection.
 */
package com.ebay.app.syi.common.repository

import com.google.gson.JsonElement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun carParametersFlow(
    repository: FalconPapiRepository,
    url: String,
    options: Map<String, String>
): Flow<JsonElement> = flow {
    val response = repository.service.getCarParameters(url, options)
    emit(response)
}
