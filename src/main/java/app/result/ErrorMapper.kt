/*
 * Maps any Throwable to a Resource.Error wrapping a NetworkError, and turns such an error into a
 * user-facing message.
 */
package app.result

import java.io.IOException

import retrofit2.HttpException

internal fun Throwable.toNetworkError(): Resource.Error {
    val error = when (this) {
        is IOException -> NetworkError.NoNetwork
        is HttpException -> {
            val code = code()
            when {
                // HTTP 4xx becomes ClientError and 500 or above becomes ServerError, while any
                // other code, e.g. 302, falls to Unknown.
                code in 400..499 -> NetworkError.ClientError(code, message())
                code >= 500 -> NetworkError.ServerError(code, message())
                else -> NetworkError.Unknown(this)
            }
        }
        else -> NetworkError.Unknown(this)
    }
    return Resource.Error(error)
}

/**
 * Among client errors only 401 gets the session message; other client errors reuse the
 * server-trouble text.
 */
internal fun Resource.Error.getErrorMessage(): String =
    when (error) {
        is NetworkError.NoNetwork ->
            "No internet connection. Please check your network settings."

        is NetworkError.ClientError ->
            if (error.code == 401)
                "Your session has expired. Please log in again to continue."
            else
                "We’re having trouble reaching the server. Please try again later."

        is NetworkError.ServerError ->
            "We're having trouble reaching the server. Please try again later."

        is NetworkError.Unknown ->
            "Something went wrong. Please try again."
    }
