/*
 * Sealed result type holding either a successful payload or an error message.
 */
package com.velderex.pickercategorylocation.api.services

sealed class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class Error<out T>(val errorMessage: String) : ApiResult<T>()
}
