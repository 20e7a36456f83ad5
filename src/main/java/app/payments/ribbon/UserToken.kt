package app.payments.ribbon

import com.google.gson.annotations.SerializedName as c_2

/**
 * Only token is public, but userId and message still count in equals and toString.
 */
data class UserToken(
    @c_2("userId") private val userId: String,
    @c_2("token") val token: String?,
    @c_2("message") private val message: String?,
)
