/*
 * Gson-mapped holder of one nullable token, read from JSON key "token".
 */
package otp

import com.google.gson.annotations.SerializedName

data class VerifyOtp(
    @SerializedName("token")
    val token: String?
)
