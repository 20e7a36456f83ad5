/*
 * Gson-mapped body in which only `otpCode` is non-nullable. User id, verification token, action
 * and login method may be null.
 */
package otp

import com.google.gson.annotations.SerializedName

data class VerifyOtpRequest(
    @SerializedName("otpCode")
    val otpCode: String,
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("verificationToken")
    val verificationToken: String?,
    @SerializedName("action")
    val action: String?,
    @SerializedName("loginMethod")
    val loginMethod: String?
)
