package app.offers

import com.google.gson.annotations.SerializedName as c_2

/**
 * statusCode has no default and is required; title and message stay optional.
 */
data class PaymentsMotorsHistoryValidation(
    @c_2("statusCode")
    var statusCode: String,
    @c_2("title")
    var title: String? = null,
    @c_2("message")
    var message: String? = null
)
