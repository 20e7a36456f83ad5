/*
 * Fetches location suggestions for a typed query on the IO dispatcher and folds every outcome into
 * an ApiResult. A null or empty response counts as success with an empty list, and so does a 404
 * whose body is exactly {}. Any other thrown error is logged and reported as a generic error.
 */
package com.velderex.pickercategorylocation.api.repository

import com.velderex.pickercategorylocation.api.services.ApiResult
import com.velderex.pickercategorylocation.api.services.PapiV2Service
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import retrofit2.HttpException
import app.picker.LocationItem

class LocationSuggestRepository(
    private val service: PapiV2Service,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    suspend fun getLocationSuggestions(query: String): ApiResult<List<LocationItem>> = withContext(ioDispatcher) {
        try {
            val response = service.getLocationSuggestions(query)
            if (response != null && response.isNotEmpty()) {
                ApiResult.Success(LocationItem.fromMap(response))
            } else {
                ApiResult.Success(emptyList())
            }
        } catch (e: Throwable) {
            when (e) {
                is HttpException -> {
                    // Other HTTP codes fall out of the when and reach the generic error below.
                    if (e.code() == 404) {
                        // A 404 with an empty JSON object means there are simply no suggestions.
                        val errorBody = e.response()?.errorBody()?.string()?.trim()
                        if (errorBody == "{}") {
                            return@withContext ApiResult.Success(emptyList())
                        } else {
                            Logger.e(e, "Error fetching location suggestions for query: $query")
                            return@withContext ApiResult.Error("Something went wrong")
                        }
                    }
                }
            }
            Logger.e(e, "Error fetching location suggestions for query: $query")
            return@withContext ApiResult.Error("Something went wrong")
        }
    }

    companion object
}
