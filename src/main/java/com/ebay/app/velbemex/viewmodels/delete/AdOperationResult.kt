/*
 * Wraps the outcome of an ad operation as success or one of three error kinds. Each one carries
 * the status of the ad involved, so callers can branch on the type.
 */
package com.ebay.app.velbemex.viewmodels.delete

sealed class AdOperationResult {

    abstract val adOperationStatus : AdOperationStatus

    data class Success (override val adOperationStatus : AdOperationStatus) : AdOperationResult()

    data class NetworkError (override val adOperationStatus : AdOperationStatus) : AdOperationResult()

    data class ServiceError (override val adOperationStatus : AdOperationStatus) : AdOperationResult()

    data class TokenExpireError (override val adOperationStatus : AdOperationStatus) : AdOperationResult()
}
