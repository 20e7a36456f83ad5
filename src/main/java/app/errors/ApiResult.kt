/*
 * Holds either a typed success payload or an ErrorInfo; Error uses Nothing, so it fits any
 * ApiResult<T>.
 */
package app.errors

sealed interface ApiResult<out T> {
    data class Success<T>(
        val data: T,
    ) : ApiResult<T>

    data class Error(
        val error: ErrorInfo,
    ) : ApiResult<Nothing>
}
