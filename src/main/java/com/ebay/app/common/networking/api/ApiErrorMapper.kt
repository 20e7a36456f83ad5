/*
 * Converts a failed Retrofit response into an ApiError. The error carries a code translated by
 * ApiErrorHelper, the raw HTTP status and a message parsed from the error body, with the body
 * parser chosen by the configured login API type.
 */
package com.ebay.app.common.networking.api

import app.ads.api.ApiError
import app.ads.api.ErrorBodyParser
import app.ads.api.ErrorBodyParserPapi
import app.ads.api.ResponseConverter
import app.config4.AppConfig
import app.api.proxy.apiConfig
import com.ebay.app.common.config.ApiConfig
import retrofit2.Response

/**
 * Implementation of [ResponseConverter] that turns an error response into an [ApiError],
 * using [ApiErrorHelper.toErrorCode] to translate the HTTP code.
 */
class ApiErrorMapper(
    private val apiConfig: ApiConfig = AppConfig.getInstance().apiConfig
) : ResponseConverter {

    override fun <T> adapt(response: Response<T>): ApiError {
        // This is null when the response has no error body, and the chosen parser receives that
        // null as it is.
        val inputStream = response.errorBody()?.byteStream()
        val errorMessage = if (apiConfig.getLogin() == ApiConfig.ApiType.PAPI) {
            ErrorBodyParserPapi.parse(inputStream).message()
        } else {
            ErrorBodyParser.parse(inputStream).message()
        }

        return ApiError(
            ApiErrorHelper.toErrorCode(response.code()),
            response.code(),
            errorMessage
        )
    }
}
