/*
 * Gson model of a validation response with a required statusCode and an optional title and
 * message.
 */
package app.offers

import com.google.gson.annotations.SerializedName

data class PaymentsMotorsHistoryValidation(
    @SerializedName("statusCode")
    var statusCode: String,
    @SerializedName("title")
    var title: String? = null,
    @SerializedName("message")
    var message: String? = null
)
