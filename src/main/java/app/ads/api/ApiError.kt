package app.ads.api

import com.ebay.app.common.networking.api.ApiErrorCode
import com.ebay.app.common.networking.api.ApiErrorHelper
import retrofit2.Response

/**
 * A failed API call: the outcome category, the HTTP status (0 when no response came back) and the
 * message to show. The parser, when set, holds the decoded error body.
 */
class ApiError @JvmOverloads constructor(
    @get:JvmName("getErrorCode") val code: ApiErrorCode,
    val statusCode: Int,
    val message: String?,
    val parser: ErrorBodyParser? = null
) {

    /** Copies another error. */
    constructor(other: ApiError) : this(other.code, other.statusCode, other.message, other.parser)

    val errorMessage: String?
        get() = message

    override fun toString(): String = "ApiError($code, $statusCode, $message)"

    companion object {
        /** No network: the call never reached the server. */
        @JvmStatic
        fun networkError(): ApiError = ApiError(ApiErrorCode.NETWORK_FAILURE_ERROR, 0, ApiErrorHelper.getServerErrorMessage())

        @JvmStatic
        fun networkFailure(): ApiError = networkError()

        @JvmStatic
        fun getNetworkFailureError(): ApiError = networkError()

        /** The server answered without the body the call needs. */
        @JvmStatic
        fun getNullBodyFailureError(): ApiError = ApiError(ApiErrorCode.SERVER_SIDE_ERROR, 500, ApiErrorHelper.getServerErrorMessage())

        @JvmStatic
        fun defaultError(): ApiError = ApiError(ApiErrorCode.SERVER_SIDE_ERROR, 500, ApiErrorHelper.getServerErrorMessage())

        @JvmStatic
        fun createDefaultError(): ApiError = defaultError()

        @JvmStatic
        fun genericError(): ApiError = defaultError()

        @JvmStatic
        fun unknownError(): ApiError = ApiError(ApiErrorCode.PROGRAMMING_ERROR, 0, ApiErrorHelper.getServerErrorMessage())

        /** An error that carries only a message, e.g. one a result body reported. */
        @JvmStatic
        fun fromMessage(message: String?): ApiError = ApiError(ApiErrorCode.BIZ_ERROR, 0, message)

        /** Maps a failed response; a missing response counts as no network. */
        @JvmStatic
        fun fromResponse(response: Response<*>?): ApiError = response?.let { ApiErrorHelper.toApiError(it) } ?: networkError()
    }
}
