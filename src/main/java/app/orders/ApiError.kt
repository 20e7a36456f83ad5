package app.orders

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Built without arguments, it carries code 999, status 500 and a generic message.
 */
data class ApiError(
    @JsonKey("code")
    val code: Int = 999,
    @JsonKey("httpStatus")
    val status: Int = 500,
    @JsonKey("errorMessage")
    override val message: String? = "Unknown error has occurred"
) : BaseError(message)
