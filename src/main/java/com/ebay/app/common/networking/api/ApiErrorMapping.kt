/*
 * Converts network-layer errors into the ads API error type, keeping the status and turning a null
 * message into an empty one.
 */
package com.ebay.app.common.networking.api

import app.network.error.ApiError
import app.network.error.ErrorType

fun ApiError.toApiError(): app.ads.api.ApiError {
    return app.ads.api.ApiError(type.toApiErrorCode(), status, message ?: "")
}

/**
 * Only three error kinds get their own code; any other kind maps to NO_ERROR.
 */
fun ErrorType.toApiErrorCode() = when (this) {
    is ErrorType.NetworkFailureError -> ApiErrorCode.NETWORK_FAILURE_ERROR
    is ErrorType.ServerSideError -> ApiErrorCode.SERVER_SIDE_ERROR
    is ErrorType.SessionTimeoutError -> ApiErrorCode.SESSION_TIMEOUT_ERROR
    else -> ApiErrorCode.NO_ERROR
}
