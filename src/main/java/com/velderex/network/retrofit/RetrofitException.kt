/*
 * Turns any Throwable into a RetrofitException tagged as HTTP, network or unexpected, so callers
 * can branch on isHttpError or isNetworkError instead of on exception classes. toRetrofitException
 * picks the kind from the input's runtime type, and getException simply delegates to it. For
 * IOException and other non-HTTP input it also builds a local 503 Response whose body is the
 * original message, so response is never null for those.
 */
package com.velderex.network.retrofit

import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

class RetrofitException private constructor(
    message: String?,
    val url: String?,
    val response: Response<*>?,
    private val mType: Type,
    exception: Throwable?,
) : RuntimeException(
    message,
    exception,
) {

    val isHttpError: Boolean
        get() = mType === Type.HTTP

    /**
     * An UNEXPECTED instance returns false here and from isHttpError.
     */
    val isNetworkError: Boolean
        get() = mType === Type.NETWORK

    private enum class Type {
        NETWORK,
        HTTP,
        UNEXPECTED,
    }

    companion object {
        @JvmStatic
        fun getException(
            e: Throwable,
        ): RetrofitException {
            return toRetrofitException(e)
        }

        @JvmStatic
        fun toRetrofitException(
            throwable: Throwable,
        ): RetrofitException = when (throwable) {
            is RetrofitException -> {
                // Input that is already converted comes back as is, so converting twice changes
                // nothing.
                throwable
            }

            is HttpException -> {
                val response: Response<*>? = throwable.response()
                // Throws when the HTTP exception carries no raw response
                (response?.raw() as okhttp3.Response).request
                // The message is the code and reason, e.g. "404 Not Found". The HttpException
                // itself is not kept as the cause.
                RetrofitException(
                    "${response?.code()} ${response?.message()}",
                    response?.raw()?.request?.url?.toString(),
                    response,
                    Type.HTTP,
                    null,
                )
            }

            is IOException -> {
                // A failing I/O call becomes NETWORK; a null message gives an empty 503 body.
                RetrofitException(
                    throwable.message,
                    null,
                    Response.error<Any>(
                        503,
                        ResponseBody.create(
                            "text".toMediaTypeOrNull(),
                            throwable.message ?: "",
                        ),
                    ),
                    Type.NETWORK,
                    throwable,
                )
            }

            else -> {
                // Any other throwable becomes UNEXPECTED and is otherwise built the same way as
                // the network case.
                RetrofitException(
                    throwable.message,
                    null,
                    Response.error<Any>(
                        503,
                        ResponseBody.create(
                            "text".toMediaTypeOrNull(),
                            throwable.message ?: "",
                        ),
                    ),
                    Type.UNEXPECTED,
                    throwable,
                )
            }
        }
    }
}
