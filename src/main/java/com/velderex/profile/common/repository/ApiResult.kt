/*
 * Holds a call's outcome: Success carries the data, and Error carries only a display message.
 */
package com.velderex.profile.common.repository

sealed interface ApiResult<out T> {
    data class Error(val message: String) : ApiResult<Nothing>
    data class Success<T>(val data: T) : ApiResult<T>
}
