/*
 * Maps an error body by its JSON field names and hands its message to ApiErrorMessage; every field
 * has a fallback default.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class ApiError(
    @SerializedName("code") val code: Int = 999,
    @SerializedName("httpStatus") val status: Int = 500,
    @SerializedName("errorMessage") override val message: String? = "Unknown error has occurred"
) : ApiErrorMessage(message)
