package app.user.profile

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both flags are nullable, so null must be handled apart from false.
 */
data class UserPhoneVerification(
    @c_2("otpSent") val otpSent: Boolean?,
    @c_2("phoneVerified") val phoneVerified: Boolean?
)
