/*
 * Gson model of one field error, whose JSON key errmsg fills errorMessage.
 */
package app.ad.details

import com.google.gson.annotations.SerializedName

data class FieldError(
    @SerializedName("field") val field: String? = null,
    @SerializedName("errmsg") val errorMessage: String? = null
)
