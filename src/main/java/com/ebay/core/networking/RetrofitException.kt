package com.ebay.core.networking

import java.io.IOException
import retrofit2.HttpException
import retrofit2.Response

/**
 * Wraps a failure from a Retrofit call and tells whether it was an HTTP, a network or an unexpected error.
 */
class RetrofitException private constructor(
        message: String?,
        val url: String?,
        /**
         * Response object containing status code, headers, body, etc.
         */
        val response: Response<*>?,
        private val mType: Type,
        exception: Throwable?) : RuntimeException(message, exception) {

    /**
     * The type of error that occurred.
     */
    private enum class Type constructor() {
        /**
         * An [.getCause()] with type [IOException]
         * occurred while communicating to the server.
         */
        NETWORK,
        /**
         * A non-200 HTTP status code was received from the server.

         * @see .getResponse
         */
        HTTP,
        /**
         * An internal error occurred while attempting to execute a request.
         */
        UNEXPECTED;
    }

    /**
     * An UNEXPECTED error answers false here and in isNetworkError.
     */
    fun isHttpError(): Boolean {
        return mType === Type.HTTP
    }

    fun isNetworkError(): Boolean {
        return mType === Type.NETWORK
    }

    companion object {
        /**
         * Identify the type of Retrofit exception for better error handling
         */
        @JvmStatic
        fun getException(throwable: Throwable): RetrofitException {
            // A RetrofitException is returned as is, so wrapping twice never nests. Without this
            // check it would fall through to the UNEXPECTED branch.
            when (throwable) {
                is RetrofitException -> // already a Retrofit Exception wrapper
                    return throwable
                is HttpException -> {
                    val response = throwable.response()
                    // For example "404 Not Found"; with no response this reads "null null".
                    val message = "${response?.code()} ${response?.message()}"
                    // With no response this becomes the string "null", not null, because toString
                    // also works on a nullable receiver.
                    val url = response?.raw()?.request?.url.toString()
                    // The HttpException is not kept as the cause; the status is read from
                    // response.
                    return RetrofitException(message, url, response, Type.HTTP, null)
                }
                is IOException -> return RetrofitException(throwable.message, null, null, Type.NETWORK, throwable)
                else -> {
                    return RetrofitException(throwable.message, null, null, Type.UNEXPECTED, throwable)
                }
            }
        }
    }
}
