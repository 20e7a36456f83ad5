package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Omitted arguments default to code 999, status 500 and a generic message.
 */
data class ApiError(
    @c_2("code") val code: Int = 999,
    @c_2("httpStatus") val status: Int = 500,
    @c_2("errorMessage") override val message: String? = "Unknown error has occurred"
) : ApiErrorMessage(message)
