/*
 * Wraps an outcome as either a payload or an error message; it is sealed, so a when over it needs
 * only these two cases.
 */
package app.ad.details

sealed class ApiResult<T> {
    data class SuccessResult<T>(val data: T) : ApiResult<T>() {
        override fun toString(): String = "Success(data=$data)"
    }

    data class ErrorResult<T>(val errorMessage: String) : ApiResult<T>() {
        override fun toString(): String = "Error(errorMessage=$errorMessage)"
    }
}
