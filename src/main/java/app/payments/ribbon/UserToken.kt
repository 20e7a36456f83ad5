/*
 * Gson token reply. Only token is readable outside the class, while userId and message stay
 * private.
 */
package app.payments.ribbon

import com.google.gson.annotations.SerializedName

data class UserToken(
    @SerializedName("userId") private val userId: String,
    @SerializedName("token") val token: String?,
    @SerializedName("message") private val message: String?,
)
