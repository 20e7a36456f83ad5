/*
 * Gson-mapped body with nullable user id, verification token and phone number fields.
 */
package otp

import com.google.gson.annotations.SerializedName

data class SendOtpRequest(
    @SerializedName("userId")
    val userId: String?,
    @SerializedName("verificationToken")
    val verificationToken: String?,
    @SerializedName("phoneNumber")
    val phoneNumber: String?
)
