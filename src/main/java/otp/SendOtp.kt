/*
 * Gson-mapped record of a phone number, a message and an OTP-sent flag.
 */
package otp

import com.google.gson.annotations.SerializedName

data class SendOtp(
    @SerializedName("phoneNumber")
    val phoneNumber: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("isOtpSent")
    val isOtpSent: Boolean
)
