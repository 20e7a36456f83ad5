/*
 * Builds ApiError values that pair an ErrorType with an HTTP status and an optional message,
 * mostly from Retrofit responses or throwables. The constructor is private, so the companion
 * object builds every instance. Response-based paths derive the type from the status through
 * errorTypeForStatus, while the fixed-status helpers set the type directly.
 */
package app.network.error

import com.velderex.network.retrofit.RetrofitException
import org.json.JSONObject
import retrofit2.Response

class ApiError private constructor(
  val type: ErrorType,
  val status: Int,
  val message: String?
) {

  @Suppress("unused")
  companion object ApiErrorFactory {
    /** The factory itself, as callers name it (ApiError.factory.fromResponse(...)). */
    val factory: ApiErrorFactory get() = this


    fun fromResponse(response: Response<*>?, defaultMessage: String?): ApiError {
      var msg: String? = defaultMessage
      // A missing response counts as status 500, so it maps to ServerSideError.
      val status: Int = response?.code() ?: 500
      try {
        // A null response or error body returns at once with defaultMessage. Otherwise the body
        // must parse as JSON with a "message" key, or the catch keeps defaultMessage. For example,
        // 401 with {"message":"Expired"} yields AuthError, 401, "Expired".
        val json = JSONObject(response?.errorBody()?.string() ?: return@fromResponse ApiError(errorTypeForStatus(status), status, msg))
        msg = json.getString("message") ?: defaultMessage
      } catch (_: Exception) {
      }
      return ApiError(errorTypeForStatus(status), status, msg)
    }

    fun fromThrowable(throwable: Throwable, defaultMessage: String? = null): ApiError =
      fromResponse(RetrofitException.toRetrofitException(throwable).response, defaultMessage)

    fun serverUnavailable(errorMessage: String? = null) = ApiError(
      status = 503, type = ErrorType.ServerSideError,
      message = errorMessage ?: "Unable to contact the server at this time",
    )

    fun networkError(errorMessage: String? = null) = ApiError(
      status = 404, type = ErrorType.NetworkFailureError,
      message = errorMessage ?: "Network not connected",
    )

    fun notAcceptable(errorMessage: String? = "") = ApiError(
      status = 406, type = ErrorType.ServerSideError,
      message = errorMessage
    )


    fun fromResponseOrDefault(response: Response<*>?, errorMessage: String? = null): ApiError = let {
      val status: Int = response?.code() ?: 500
      // A caller-supplied message wins, and in that case the error body is never read.
      val message = errorMessage ?: let {
        try {
          // The body is decoded only when its content type is a "text" type;
          // otherwise the fixed fallback applies.
          response?.errorBody()?.takeIf { errorBody -> errorBody.contentType()?.type == "text" }?.bytes()?.decodeToString()
            ?: "Unable to contact the server at this time"
        } catch (e: Exception) {
          "Unable to contact the server at this time."
        }
      }
      ApiError(errorTypeForStatus(status), status, message)
    }

    /**
     * A null code or any unlisted code, such as 500 or 409, falls through to ServerSideError.
     */
    fun errorTypeForStatus(httpStatus: Int?): ErrorType {
      return when (httpStatus) {
        200, 201, 202, 203, 204, 205, 100, 304 -> ErrorType.NoError
        401, 403, 407 -> ErrorType.AuthError
        404, 502, 503, 504 -> ErrorType.NetworkFailureError
        408, 410 -> ErrorType.SessionTimeoutError
        else -> ErrorType.ServerSideError
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    // Equality covers type, status and message, so two errors built from the same inputs compare
    // equal.
    return if (other is ApiError) this.type == other.type && this.status == other.status && this.message == other.message
    else false
  }
}
