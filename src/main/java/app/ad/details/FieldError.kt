package app.ad.details

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields default to null, so either may be missing from an entry.
 */
data class FieldError(
    @c_2("field") val field: String? = null,
    @c_2("errmsg") val errorMessage: String? = null
)
