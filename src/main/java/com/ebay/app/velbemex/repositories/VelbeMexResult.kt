/*
 * Models a seller VIP load as success with its response or one of four failure kinds; only
 * ApiError keeps a status code, and every failure has a default message.
 */
package com.ebay.app.velbemex.repositories

import ads.dto.VelbeMexResponse

sealed class VelbeMexResult {
    data class VelbeMexSuccess(val data: VelbeMexResponse) : VelbeMexResult()
    data class ApiError(val code: Int, val message: String = "Sorry, there was an error processing your request. Please try again later.") : VelbeMexResult()
    data class NetworkError(val message: String = "There was an error processing your request. Please check your internet and try again.") : VelbeMexResult()
    data class NotFoundError(val message: String = "This ad doesn't exist") : VelbeMexResult()
    data class UnauthorizedError(val message: String = "Your session has expired. Please log in again to continue.") : VelbeMexResult()
}
